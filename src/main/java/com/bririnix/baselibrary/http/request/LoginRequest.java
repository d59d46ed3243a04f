/*
 * Sends login parameters to sdk/user_login and turns the reply into Handler messages. It sends
 * what 3 with a LoginEntity when the server code is "200". It sends what 4 with a message string
 * on a server refusal, an unparseable body or a failed request. MCSdkRequest calls noticeResult
 * once the network call finishes.
 */
package com.bririnix.baselibrary.http.request;

import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.http.IHttpResult;
import com.bririnix.baselibrary.http.MCSdkRequest;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.http.entity.LoginEntity;
import com.bririnix.baselibrary.util.MyLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于登录网络请求
 *
 */

public class LoginRequest implements IHttpResult{

    private static final String TAG = "dyna_LoginRequest";

    private Handler mhandler;

    public LoginRequest(Handler handler) {
        if (handler != null) {
            mhandler = handler;
        }
    }

    /**
     * Without a Handler, every outcome is dropped.
     */
    private void returnResult(int what, Object o) {
        if(mhandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = o;
            mhandler.sendMessage(msg);
        }
    }

    @Override
    public void noticeResult(HttpResultEntity entity) {
        if (entity != null) {
            // Any nonzero error code skips parsing and sends the fixed request-failure text.
            if (entity.getErrorCode() == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(entity.getResultStr());
                    String code = jsonObject.optString("code", "");
                    String msg = jsonObject.optString("msg", "");
                    // On any other code, the server's msg goes out with what 4, even when it is
                    // empty.
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Missing user_id, token or user_birthday fields become empty strings
                        // rather than errors.
                        String userId = data.optString("user_id", "");
                        String token = data.optString("token", "");
                        String userBirthday = data.optString("user_birthday", "");
                        // optInt also accepts the text "1"; a missing or non-numeric value counts
                        // as 0, so certification is false.
                        int userCertification = data.optInt("user_certification", 0);

                        LoginEntity loginEntity = new LoginEntity();
                        loginEntity.setCode(code);
                        loginEntity.setUserBirthday(userBirthday);
                        loginEntity.setUserCertification(userCertification == 1);
                        loginEntity.setErrorMsg(msg);
                        loginEntity.setToken(token);
                        loginEntity.setUserId(userId);
                        returnResult(3, loginEntity);
                    } else {
                        returnResult(4, msg);
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(4, "数据解析错误");
                }
            }else {
                returnResult(4, "数据请求异常");
            }
        }

    }

    //发送请求
    public void post(Map<String, String> params) {
        // The caller's map is changed: MCSdkRequest adds equipment_num and MCBaseRequest adds
        // channel entries, so the map must be mutable.
        new MCSdkRequest(this).post("sdk/user_login", params);
    }
}
