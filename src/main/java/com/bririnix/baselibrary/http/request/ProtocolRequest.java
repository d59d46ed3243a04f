/*
 * Fetches the privacy text from sdk/get_protocol and passes it to a Handler. It sends what 3 with
 * the privacy_content string when the code is "200", and what 1 with a message string in every
 * other case. post sends an empty parameter map through MCSdkRequest, which calls noticeResult
 * with the outcome.
 */
package com.bririnix.baselibrary.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.http.IHttpResult;
import com.bririnix.baselibrary.http.MCSdkRequest;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.util.MyLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议
 *
 */

public class ProtocolRequest implements IHttpResult {
    private static final String TAG = "dyna_LoginRequest";

    private Handler mhandler;

    public ProtocolRequest(Handler handler) {
        if (handler != null) {
            mhandler = handler;
        }
    }

    /**
     * Without a Handler, the fetched text and any failure message are dropped.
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
            if (entity.getErrorCode() == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(entity.getResultStr());
                    String code = jsonObject.optString("code", "");
                    String msg = jsonObject.optString("msg", "");
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A missing privacy_content gives an empty string, which is still sent as
                        // a success.
                        String content = data.optString("privacy_content", "");
                        returnResult(3, content);
                    } else {
                        // The failure message is the server's msg, which may be empty.
                        returnResult(1, msg);
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(1, "数据解析错误");
                }
            }else {
                // Any nonzero error code from MCSdkRequest ends here without parsing the body.
                returnResult(1, "数据请求异常");
            }
        }
    }
    //发送请求
    public void post(Context context) {
        // The map starts empty, but MCSdkRequest adds equipment_num and MCBaseRequest adds the
        // channel fields and signature before sending.
        HashMap<String, String> param = new HashMap<>();
        new MCSdkRequest(this).post("sdk/get_protocol",param);
    }
}
