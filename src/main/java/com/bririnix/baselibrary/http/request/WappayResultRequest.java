/*
 * Asks the server whether a wap pay order is paid. setOrderId must come before post, which sends
 * the order as ff_order to sdk/wap_pay_result. MCSdkRequest calls noticeResult with the reply, and
 * noticeResult posts 17 (paid) or 18 (anything else) to the handler, carrying the server's msg or
 * a fixed text.
 */
package com.bririnix.baselibrary.http.request;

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
 * wap支付结果查询
 *
 */

public class WappayResultRequest implements IHttpResult {
    private static final String TAG = "dyna_WappayResultRequest";

    /**
     * Stays null when the constructor gets null; results are then dropped.
     */
    private Handler mhandler;
    private String orderId;

    public WappayResultRequest(Handler handler) {
        if (handler != null) {
            mhandler = handler;
        }
    }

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
        // A null entity posts nothing, so the handler never hears about that request.
        if (entity != null) {
            if (entity.getErrorCode() == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(entity.getResultStr());
                    // Missing fields default to "", so the code check fails instead of throwing.
                    String code = jsonObject.optString("code", "");
                    String msg = jsonObject.optString("msg", "");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // All three conditions must hold; optInt gives 0 for a missing pay_status. For
                    // example {"code":"200","data":{"pay_status":0}} gives 18.
                    if (code.equals("200") && data != null && data.optInt("pay_status") == 1) {
                        returnResult(17, msg);
                    } else {
                        returnResult(18, msg);
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "wap pay result json analysis error!" + e.getMessage());
                    // A body that is not JSON is also reported as not paid.
                    returnResult(18, "数据解析错误");
                }
            }else {
                returnResult(18, "数据请求异常");
            }
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    //发送请求
    public void post() {
        HashMap<String, String> params = new HashMap<>();
        params.put("ff_order", orderId);
        new MCSdkRequest(this).post("sdk/wap_pay_result", params);
    }
}
