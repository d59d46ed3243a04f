/*
 * A full-screen, untitled dialog offers cancel, confirm and a third "out" action over a
 * transparent window. onCreate configures the window and inflates the layout, and one click
 * handler sorts taps by view id. Cancel dismisses the dialog, while confirm and out only forward
 * the tap to listeners set through setOnListener and setOnListener2, so closing the dialog or
 * leaving the game after those is up to the caller.
 */
package com.dz.ljxd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 游戏退出定制化Dialog
 */
public class GameExitDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = GameExitDialog.class.getName();
    private Activity activity;
    private RelativeLayout close_RL;
    private TextView confirm_TV; //确认按钮
    private TextView cancel_TV;
    private TextView tips_TV;
    private TextView tv_id_card_info_tips_out_gm;


    public GameExitDialog(Activity activity) {
        // The host activity is stored but not read anywhere in this class.
        super(activity, R.style.gm_dialog);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which initView calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);
        // A transparent window leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root view's own layout parameters are not applied; the
        // window decides its size.
        View alertView = LayoutInflater.from(getContext()).inflate(R.layout.gm_login_fast_tips, null, false);
        cancel_TV = alertView.findViewById(R.id.tv_id_card_info_tips_cancel_gm);
        confirm_TV = alertView.findViewById(R.id.tv_id_card_info_tips_confirm_gm);
        tv_id_card_info_tips_out_gm = alertView.findViewById(R.id.tv_id_card_info_tips_out_gm);
        tips_TV = alertView.findViewById(R.id.gm_toast_test_info_tips);
        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        tv_id_card_info_tips_out_gm.setOnClickListener(this);
        setContentView(alertView);
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs, so a tap on a view matching more than one id would run
        // each branch.
        if (v.getId() == cancel_TV.getId()) {
            dismiss();
        }
        if (v.getId() == confirm_TV.getId()) {
            // Confirm does not dismiss; with no listener set the tap does nothing.
            if (mOnClickListener != null) mOnClickListener.onClick(v);
        }
        if (v.getId() == tv_id_card_info_tips_out_gm.getId()) {
            if (mOnClickListener2 != null) mOnClickListener2.onClick(v);
        }


    }

    /**
     * Null until setOnListener is called; it receives the confirm tap.
     */
    View.OnClickListener mOnClickListener;

    public void setOnListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Null until setOnListener2 is called; it receives the "out" tap.
     */
    View.OnClickListener mOnClickListener2;

    public void setOnListener2(View.OnClickListener listener) {
        this.mOnClickListener2 = listener;
    }

}
