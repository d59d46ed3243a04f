/*
 * Asks the server for the channel package status and reports the result to a Handler. post sends
 * an empty parameter map to sdk/channel_pack_status through MCSdkRequest, which calls back
 * noticeResult. That method parses the reply and sends what 1 with an InitEntity on success, or
 * what 2 with a message string otherwise.
 */
package com.bririnix.baselibrary.http.request;

import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.http.IHttpResult;
import com.bririnix.baselibrary.http.MCSdkRequest;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.http.entity.InitEntity;
import com.bririnix.baselibrary.util.MyLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * init.初始化数据查询
 *
 */

public class InitRequest implements IHttpResult {

    private static final String TAG = "dyna_InitRequest";

    private Handler mhandler;

    public InitRequest(Handler handler) {
        if (handler != null) {
            mhandler = handler;
        }
    }

    /**
     * Messages are handled on the Handler's own looper thread; without a Handler, results are
     * dropped.
     */
    private void returnResult(int what, Object o) {
        if (mhandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = o;
            mhandler.sendMessage(msg);
        }
    }

    @Override
    public void noticeResult(HttpResultEntity entity) {
        if (entity != null) {
            // Only error code 0 is parsed; any other code yields the fixed request-failure text.
            if (entity.getErrorCode() == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(entity.getResultStr());
                    String code = jsonObject.optString("code", "");
                    String msg = jsonObject.optString("msg", "");
                    // Any code other than the string "200", including a missing code, sends the
                    // server's msg, which may be empty.
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String login = data.optString("login", "");
                        String pay = data.optString("pay", "");

                        InitEntity initEntity = new InitEntity();
                        initEntity.setStatus(code);
                        // Only the value "1" turns a feature on; "0", other text or a missing
                        // field leave it off.
                        initEntity.setLoginStatus("1".equals(login));
                        initEntity.setPayStatus("1".equals(pay));
                        initEntity.setErrorMsg(msg);
                        returnResult(1, initEntity);
                    } else {
                        returnResult(2, msg);
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(2, "数据解析错误");
                }
            } else {
                returnResult(2, "数据请求异常");
            }
        }
    }

    //发送请求
    public void post() {
        // The map starts empty, but MCSdkRequest and MCBaseRequest add device and channel fields
        // to it before sending.
        HashMap<String, String> params = new HashMap<>();
        new MCSdkRequest(this).post("sdk/channel_pack_status", params);
    }
}
