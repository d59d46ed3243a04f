/*
 * A modal loading dialog shows a percentage progress bar over one of two background images, chosen
 * by a type string given at construction. Views exist only after onCreate runs initView, so
 * setContent calls made earlier do nothing. A restart label hands its click to the supplied
 * DoRestart callback, and the back key is swallowed, so the dialog closes only when code dismisses
 * it.
 */
package com.dz.ljxd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度条
 */
public class CustomProgressDialog extends Dialog {
    private Context mContext;
    private String mLoadingTip;
    private String oldLoadingTip;
    private TextView mLoadingTv;
    private TextView mRestartTv;
    private LinearLayout mLoadingLL;
    private ImageView mImageView;
    private AnimationDrawable mAnimation;
    private int mResid;
    private int count = 0;
    private String mBackGroundDataType;
    private ProgressBar numberProgressBar;

    private DoRestart mDoRestart;

    public CustomProgressDialog(Context context, DoRestart doRestart, String backgroundDataType) {
        // The theme comes from the sdk_dialog style; touches outside the window are also set not
        // to cancel it.
        super(context, R.style.sdk_dialog);
        this.mBackGroundDataType = backgroundDataType;
        this.mContext = context;
        this.mDoRestart = doRestart;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Moves the bar and label together, for example 40 makes the bar 40 and the text "40%"; before
     * onCreate the bar field is null and the call is ignored.
     */
    public void setContent(int progress) {
        if (numberProgressBar != null) {
            numberProgressBar.setProgress(progress);
            mLoadingTv.setText(progress + "%");
        }
    }

    private void initView() {
        setContentView(R.layout.progress_dialog);

        ImageView progressBackground = findViewById(R.id.progress_background);
        // Only the exact string "1" selects the first image; null or any other value gets the
        // second.
        if ("1".equals(mBackGroundDataType)) {
            progressBackground.setImageDrawable(mContext.getResources().getDrawable(R.drawable.web_background_));
        } else {
            progressBackground.setImageDrawable(mContext.getResources().getDrawable(R.drawable.web_background_2));
        }

        mLoadingTv = findViewById(R.id.loadingTv);

        mLoadingLL = findViewById(R.id.progress_dialog_ll);
        numberProgressBar = findViewById(R.id.progress_bar);
        mRestartTv = findViewById(R.id.progress_dialog_restart);

        mRestartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; whatever the restart means is left to
                // the callback.
                mDoRestart.doRes();
            }
        });
    }

    /**
     * Left empty so the back key does not dismiss the dialog as Dialog would by default.
     */
    @Override
    public void onBackPressed() {

    }
}
