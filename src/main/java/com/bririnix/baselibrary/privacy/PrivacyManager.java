/*
 * Runs the privacy-consent flow through one lazily created instance. allowPrivacy returns result 1
 * at once when the stored first-privacy flag is false. Otherwise it stores the activity and
 * callback and posts a ProtocolRequest, whose reply opens AllowPrivacyDialog on the main thread.
 * The dialog then calls back into returnResult or secondPrivacy, which rely on those stored
 * fields. The title and URL getters fall back to built-in defaults while privacyInfoEntity is
 * null.
 */
package com.bririnix.baselibrary.privacy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bririnix.baselibrary.http.request.ProtocolRequest;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;
import com.bririnix.baselibrary.util.SharedPreferencesUtils;

public class PrivacyManager {
    private static final String TAG = "PrivacyManager";

    private PrivacyInfoEntity privacyInfoEntity;
    private PrivacyCallback mPrivacyCallback;
    private Activity mActivity;
    /**
     * Created on the first getInstance call and shared by the dialogs.
     */
    private static PrivacyManager instance;

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager();
        }
        return instance;
    }

    /**
     * 展示隐私协议弹框
     */
    public void allowPrivacy(Activity activity, PrivacyCallback privacyCallback) {
        if (activity == null) {
            MyLog.e(TAG, "activity is null");
            return;
        }
        if (!SharedPreferencesUtils.getIsFirstPrivacy(activity)) {
            if (privacyCallback != null) {
                privacyCallback.userPrivacy(1);
            }
            return;
        }
        // Stored before the request so the handler and later dialog callbacks can reach them, and
        // a second call replaces the earlier pair.
        mPrivacyCallback = privacyCallback;
        mActivity = activity;
        new ProtocolRequest(protocolHandle).post(mActivity);

    }

    /**
     * Bound to the main looper, so the dialog is shown on the UI thread. Only message code 3 is
     * acted on, and msg.obj's text becomes the dialog message; other codes are ignored.
     */
    private Handler protocolHandle = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    //展示协议弹窗
                    new AllowPrivacyDialog.Builder().
                            setProtocolStr(msg.obj.toString()).
                            show(mActivity, mActivity.getFragmentManager());
                    break;
            }
            return false;
        }
    });

    public String privacyTitle() {
        if (privacyInfoEntity == null) {
            //无缓存 使用默认的标题
            return "隐私协议";
        } else {
            //有缓存 使用缓存的标题
            return privacyInfoEntity.getPrivacy_name();
        }
    }

    public String privacyUrl() {
        if (privacyInfoEntity == null) {
            //无缓存 使用默认的URL
            return GetMetaData.getInstance().sdkDemainUrl + "/mobile/user/privacy.html";
        } else {
            //有缓存 使用缓存的URL
            return privacyInfoEntity.getPrivacy_link();
        }
    }

    public String agreeName() {
        if (privacyInfoEntity == null) {
            //无缓存 使用默认的协议名称
            return "用户注册协议";
        } else {
            //有缓存 缓存协议名称
            return privacyInfoEntity.getAgreement_name();
        }
    }

    public String agreeUrl() {
        if (privacyInfoEntity == null) {
            //无缓存 使用默认的URL
            return GetMetaData.getInstance().sdkDemainUrl + "/mobile/user/protocol.html";
        } else {
            //有缓存 缓存协议URL
            return privacyInfoEntity.getAgreement_link();
        }
    }

    /**
     * 业务处理
     */
    public void returnResult(int res) {
        // With no stored callback the result is dropped.
        if (mPrivacyCallback != null) {
            mPrivacyCallback.userPrivacy(res);
        }
    }

    public void secondPrivacy() {
        if (mActivity == null) {
            MyLog.e(TAG, "activity is null");
            return;
        }
        // new Handler() binds to the calling thread's looper, which is the UI thread when called
        // from the dialog's listeners, and the second prompt opens 500 ms after the first dialog
        // is dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //展示二次隐私弹窗
                new SecondPrivacyTipDialog.Builder()
                        .show(mActivity, mActivity.getFragmentManager());
            }
        },500);
    }
}
