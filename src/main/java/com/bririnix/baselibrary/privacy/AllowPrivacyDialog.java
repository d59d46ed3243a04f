/*
 * Shows a privacy-consent dialog that cannot be cancelled. Its message is the protocol string
 * stored before the view is built, normally by the nested Builder. While the view exists, the host
 * activity's window alpha is lowered to 0.5, and onDestroyView puts it back to 1.0. Agree clears
 * the first-privacy flag and reports 1 through the PrivacyManager singleton. Reject or back
 * dismisses the dialog and asks PrivacyManager for the second prompt. Style, layout and view ids
 * are looked up by resource name at run time.
 */
package com.bririnix.baselibrary.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bririnix.baselibrary.util.MyLog;
import com.bririnix.baselibrary.util.SharedPreferencesUtils;
import com.bririnix.baselibrary.util.XGInflaterUtils;

public class AllowPrivacyDialog extends DialogFragment  {
    /**
     * Used as the fragment tag in Builder.show and as the log tag.
     */
    private static final String TAG = "AboutAboutAddAccountDialog";

    /**
     * Read only when the view is created in onCreateView, so a value set afterwards never reaches
     * the text view.
     */
    private String mProtocolStr;
    /**
     * Declared as a Context but cast to Activity in onCreateView and onDestroyView, so it must be
     * an Activity.
     */
    private Context activity;

    public AllowPrivacyDialog() {
    }

    /**
     * Keeping the given context here means onCreate skips the getActivity fallback.
     */
    @SuppressLint("ValidFragment")
    public AllowPrivacyDialog(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates comes through the empty constructor: use its host.
        if (activity == null) {
            activity = getActivity();
        }
        // STYLE_NO_FRAME drops the default dialog frame, and the theme is resolved by name from
        // the host's resources.
        this.setStyle(STYLE_NO_FRAME, XGInflaterUtils.getIdByName(activity, "style", "mch_MCTipDialog"));
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(XGInflaterUtils.getIdByName(activity, "layout", "mch_dialog_allowprivacy"), container, false);
        // The alpha is changed on the host activity's window, not the dialog's, so the screen
        // behind the dialog turns half transparent until onDestroyView resets it.
        WindowManager.LayoutParams params = ((Activity) activity).getWindow().getAttributes();
        params.alpha = 0.5f;// 设置透明度，0.0为完全透明，1.0表示不透明
        ((Activity) activity).getWindow().setAttributes(params);//全局生效
        TextView tv_msg = view.findViewById(XGInflaterUtils.getIdByName(activity, "id", "tv_msg"));
        tv_msg.setText(mProtocolStr);
        Button rejectBtn = view.findViewById(XGInflaterUtils.getControl(activity, "btn_privacy_reject"));
        Button agreeBtn = view.findViewById(XGInflaterUtils.getControl(activity, "btn_privacy_agree"));
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before the result is reported, so a later allowPrivacy call
                // skips the dialog and returns 1 at once.
                dismissAllowingStateLoss();
                SharedPreferencesUtils.setIsFirstPrivacy(activity, false);
                PrivacyManager.getInstance().returnResult(1);
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                // Reject leaves the first-privacy flag unchanged, so the consent dialog can appear
                // again on the next allowPrivacy call.
                PrivacyManager.getInstance().secondPrivacy();
            }
        });
        setCancelable(false);
        // setCancelable(false) stops back from cancelling the dialog, so this listener is what
        // closes it. Back counts as reject and opens the second prompt.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键关闭弹窗
                    dismissAllowingStateLoss();
                    PrivacyManager.getInstance().secondPrivacy();
                    // Returning true consumes the back key, while other keys return false and keep
                    // their default handling.
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Every dismissal path tears down the view, so the host window's full opacity is restored
        // here whichever button or key closed the dialog.
        super.onDestroyView();
        //取消窗口全局透明
        WindowManager.LayoutParams params = ((Activity) activity).getWindow().getAttributes();
        params.alpha = 1.0f;
        ((Activity) activity).getWindow().setAttributes(params);//全局生效
    }

    /**
     * Sizes the dialog from the shorter screen side. For example, 1080x1920 portrait uses x,
     * giving 918 wide and 950 high (1080*0.88=950.4), and 1920x1080 landscape uses y for the same
     * 918x950, so the size does not change with orientation. The attributes are set before
     * super.onStart shows the window.
     */
    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        Window dialogWindow = getDialog().getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        Point size = new Point();
        d.getSize(size);
        if(size.x >= size.y) {
            dialogWindow.getAttributes().width = (int)(size.y * 0.85);
            dialogWindow.getAttributes().height = (int)(size.y * 0.88);
        } else {
            dialogWindow.getAttributes().width = (int)(size.x * 0.85);
            dialogWindow.getAttributes().height = (int)(size.x * 0.88);
        }
        dialogWindow.setGravity(Gravity.CENTER);

        super.onStart();
    }

    //调用的地方调用此函数
    public void setProtocolStr(String protocol) {
        mProtocolStr = protocol;
    }

    /**
     * Collects the protocol text, then builds the dialog and adds it through a fragment
     * transaction.
     */
    public static class Builder {
        private AllowPrivacyDialog dialog;
        /**
         * Starts empty and is passed as the fragment arguments, because nothing in the Builder
         * fills it.
         */
        private Bundle mBundle = new Bundle();
        private String mProtocolStr;

        /**
         * Uses the constructor that takes the activity, so the dialog's onCreate already has a
         * context.
         */
        private AllowPrivacyDialog create(Activity activity) {
            dialog = new AllowPrivacyDialog(activity);
            dialog.setArguments(mBundle);
            dialog.setProtocolStr(mProtocolStr);
            return dialog;
        }

        //调用的地方调用此函数
        public Builder setProtocolStr(String protocol) {
            mProtocolStr = protocol;
            return this;
        }

        /**
         * Returns null and logs an error when the manager is null. Otherwise it adds the dialog
         * under TAG and commits allowing state loss, so the commit does not throw if the
         * activity's state is already saved.
         */
        public AllowPrivacyDialog show(Activity activity, FragmentManager manager) {
            if (manager == null) {
                MyLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            AllowPrivacyDialog dialog = create(activity);
            MyLog.d(TAG, "show AboutAddAccountDialog.");
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(dialog, TAG);
            fragmentTransaction.show(dialog);
            fragmentTransaction.commitAllowingStateLoss();
            return dialog;
        }
    }
}
