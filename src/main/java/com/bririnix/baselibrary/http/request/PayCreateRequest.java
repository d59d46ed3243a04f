/*
 * Creates a payment order on the server from a GamePropsInfo and reports the result to a Handler.
 * post gathers role, server and item fields, a combined extend value and a key=value string of
 * price data, and sends them to sdk/pay_create. noticeResult then sends what 5 with a
 * PayCreateEntity when the code is "200". It sends what 6 with a message string for a server
 * refusal, a missing required field, bad JSON or a failed request.
 */
package com.bririnix.baselibrary.http.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.http.IHttpResult;
import com.bririnix.baselibrary.http.MCSdkRequest;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.http.entity.PayCreateEntity;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合创建订单
 *
 */

public class PayCreateRequest implements IHttpResult {
    private static final String TAG = "dyna_PayCreateRequest";

    private Handler mhandler;

    public PayCreateRequest(Handler handler) {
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
    public void noticeResult(HttpResultEntity result) {
        if (result != null) {
            if (result.getErrorCode() == 0) {
                // Logs the raw reply before parsing it.
                MyLog.e(TAG, "pay_order:" + result.getResultStr());
                try {
                    JSONObject jsonObject = new JSONObject(result.getResultStr());
                    String code = jsonObject.optString("code", "");
                    String msg = jsonObject.optString("msg", "");
                    if (code.equals("200")) {
                        // Unlike the opt calls, getJSONObject and getString throw JSONException
                        // when data, channel_data or vivoSignature is absent, which sends the
                        // parse-failure message with what 6.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String orderNo = data.optString("ff_order", "");
                        String extraParam = data.optString("login_extend", "");
                        String callUrl = data.optString("callbalc_url", "");
                        JSONObject channel_data = data.getJSONObject("channel_data");
                        String vivoSignature = channel_data.getString("vivoSignature");
                        // optInt returns 0 for a missing or non-numeric type, so such replies
                        // count as channel payment.
                        boolean isChannelPay = (data.optInt("type") == 0);

                        PayCreateEntity payCreateEntity = new PayCreateEntity();
                        payCreateEntity.setStatus(code);
                        payCreateEntity.setErrorMsg(msg);
                        payCreateEntity.setChannelPay(isChannelPay);
                        payCreateEntity.setOrderNo(orderNo);
                        payCreateEntity.setExtraParam(extraParam);
                        payCreateEntity.setCallbackUrl(callUrl);
                        payCreateEntity.setVivoSignature(vivoSignature);
                        MyLog.i(TAG, "验签数据为:" + vivoSignature);
                        returnResult(5, payCreateEntity);
                    } else {
                        returnResult(6, msg);
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(6, "数据解析错误");
                }
            } else {
                returnResult(6, "数据请求异常");
            }
        }
    }

    //发送请求
    public void post(GamePropsInfo propsInfo) {
        // Example: game order id "A1" and extend "x" give "A1_xgsdk_x"; if either one is empty,
        // the game order id is sent alone.
        String extendValue = propsInfo.getGameOrderId();

        if (!TextUtils.isEmpty(propsInfo.getExtend()) && !TextUtils.isEmpty(propsInfo.getGameOrderId())) {
            extendValue = extendValue + "_xgsdk_" + propsInfo.getExtend();
        }

        Map<String, String> params = new HashMap<>();
        // The channel user id comes from the LoginContants singleton, so it reflects whatever
        // login state that object holds at this moment.
        params.put("channel_uid", LoginContants.getInstance().getChannelUserId());
        params.put("server_name", propsInfo.getServerName());
        params.put("server_id", propsInfo.getServerId());
        params.put("level", propsInfo.getRoleLevel());
        params.put("role_id", propsInfo.getRoleId());
        params.put("role_name", propsInfo.getRoleName());
        params.put("props_name", propsInfo.getPropsName());
        // pay_amount uses getPropsPriceAtYuan, while the signed orderAmount below uses
        // getPropsPrice.
        params.put("pay_amount", propsInfo.getPropsPriceAtYuan());
        params.put("extend", extendValue);

        // 拼接验签数据 key=value&key=value
        Map<String, String> signParams = new HashMap<>();
        signParams.put("appId", GetMetaData.getInstance().app_id);
        signParams.put("orderAmount", String.valueOf(propsInfo.getPropsPrice()));
        signParams.put("productName", propsInfo.getPropsName());
        signParams.put("productDesc", propsInfo.getPropsDesc());
        String signStr = "";
        // Joins the entries as key=value with "&" only between pairs, in the HashMap's iteration
        // order; for entries a=1 and b=2 in that order the result is "a=1&b=2".
        for (Map.Entry<String, String> m : signParams.entrySet()) {
            String key = m.getKey().trim();
            String value = m.getValue();
            if (!signStr.equals("")) {
                signStr += "&";
            }
            signStr += key + "=" + value;
        }
        // sign_data is then sorted and signed along with the other fields in
        // MCBaseRequest.getBody.
        params.put("sign_data", signStr);


        new MCSdkRequest(this).post("sdk/pay_create", params);
    }
}
