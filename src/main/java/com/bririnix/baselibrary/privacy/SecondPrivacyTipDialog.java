/*
 * Builder.show adds the dialog through a fragment transaction. onCreate picks the frameless style,
 * and onCreateView inflates the layout by name, builds the message with two clickable links taken
 * from PrivacyManager, and wires the buttons. Agree stores the first-privacy flag as false, then
 * reports 1 to PrivacyManager; exit finishes the activity. With setCancelable(false), back and
 * outside taps do nothing, so one of the buttons must close it.
 */
package com.bririnix.baselibrary.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bririnix.baselibrary.util.MyLog;
import com.bririnix.baselibrary.util.SharedPreferencesUtils;
import com.bririnix.baselibrary.util.XGInflaterUtils;

/**
 * Second prompt after the privacy protocol was rejected. Its text links the privacy and user
 * agreements. Agree does what the first dialog's agree does; the other button leaves the game.
 */
public class SecondPrivacyTipDialog extends DialogFragment {
    private static final String TAG = "SecondPrivacyTipDialog";

    /**
     * Used for resource lookup, link spans and finish.
     */
    private Activity activity;

    /**
     * The system recreates fragments through a public no-argument constructor; activity is then
     * filled in onCreate.
     */
    public SecondPrivacyTipDialog() {
    }

    /**
     * The lint rule is suppressed because fragments should not take constructor arguments.
     */
    @SuppressLint("ValidFragment")
    public SecondPrivacyTipDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates comes through the empty constructor: use its host.
        if (activity == null) {
            activity = getActivity();
        }
        // getIdentifier returns 0 for a missing style, and setStyle then picks a default theme.
        this.setStyle(STYLE_NO_FRAME, XGInflaterUtils.getIdByName(activity, "style", "mch_MCTipDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(XGInflaterUtils.getLayout(activity, "mch_dialog_secondprivacy"), container, false);
        PrivacyManager manager = PrivacyManager.getInstance();
        // The result reads like "您需要同意《A》与《B》后才能…", with each bracketed name clickable.
        SpannableStringBuilder text = new SpannableStringBuilder("您需要同意");
        appendLink(text, manager.privacyTitle(), manager.privacyUrl());
        text.append("与");
        appendLink(text, manager.agreeName(), manager.agreeUrl());
        text.append("后才能继续使用，点击可查看全文。");
        TextView tvMsg = view.findViewById(XGInflaterUtils.getControl(activity, "tv_second_msg"));
        tvMsg.setText(text);
        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        Button agreeBtn = view.findViewById(XGInflaterUtils.getControl(activity, "btn_second_agree"));
        Button exitBtn = view.findViewById(XGInflaterUtils.getControl(activity, "btn_second_exit"));
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps dismissal from throwing after state is saved.
                dismissAllowingStateLoss();
                // The flag is saved before returnResult, so code run by the result already sees
                // it.
                SharedPreferencesUtils.setIsFirstPrivacy(activity, false);
                PrivacyManager.getInstance().returnResult(1);
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Exit closes the activity that was given or found in onCreate.
                activity.finish();
            }
        });
        setCancelable(false);
        return view;
    }

    private void appendLink(SpannableStringBuilder text, String name, String url) {
        // start is taken before appending, so the span covers the brackets too. On an empty
        // builder with name "X", the span is [0,3).
        int start = text.length();
        text.append("《").append(name).append("》");
        // EXCLUSIVE_EXCLUSIVE keeps later appended text, such as "与", out of the link.
        text.setSpan(new SdkTextClickableSpan(activity, url), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {

        public SecondPrivacyTipDialog show(Activity activity, FragmentManager manager) {
            // Callers get null and must check it.
            if (manager == null) {
                MyLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            SecondPrivacyTipDialog dialog = new SecondPrivacyTipDialog(activity);
            // commitAllowingStateLoss lets showing happen after state is saved without throwing;
            // TAG becomes the fragment tag.
            manager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
            return dialog;
        }
    }
}
