/*
 * Starts a payment for the game. pay first checks that SDKUser reports a login, and getOrderID
 * then posts the purchase fields to the configured API URL to create a server order. For a nonzero
 * order_id, startPay builds a GamePropsInfo from the same SDKPayInfoBean and hands it to
 * XGApi.getInstance().pay on the activity's UI thread. Any failure while creating the order
 * reaches the game through SDKCentral.makeCallBack with code 401. The order request reads its
 * token from SDKUser's user info, so it relies on the login flow having stored one.
 */
package com.gm88.thirdskeleton;

import android.text.TextUtils;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.entity.GamePropsInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKPay implements ISDKPay {

    private static final String TAG = SDKPay.class.toString();

    private static SDKPay mInstance = null;
    private static final String URL_PAY_CALLBACK = "/gss/payment/callback";
    private String mOrderId = "";

    private SDKPay() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    protected static SDKPay getInstance() {
        if (mInstance == null)
            mInstance = new SDKPay();

        return mInstance;
    }

    @Override
    public void pay(final SDKPayInfoBean payInfo) {
        // When no login is recorded, the game gets no callback at all; only the player sees the
        // toast.
        if (!SDKUser.getInstance().isLogin()) {
            ToastHelper.toast(SDKCentral.getActivity(), "请先登录");
            SDKLog.w(TAG, "user is not login ...");
            return;
        }

        SDKLog.d(TAG, "do pay");
        // Order creation is asynchronous, so pay returns before the server answers. The rest of
        // the flow runs inside the HTTP response listener.
        getOrderID(payInfo);

    }

    /*
    获取订单号
     */
    private void getOrderID(final SDKPayInfoBean payInfo) {

        Map<String, String> factors = new HashMap<>();

        factors.put("action", "order.create");

        factors.put("union_code", "dianzhi");
        factors.put("union_gameid", "11");
        // getUserInfo() holds the SDKUserInfo that SDKUser.loginVerify filled in. The token is the
        // one that the login check returned.
        factors.put("token", SDKUser.getInstance().getUserInfo().getToken());
        // The same price string, in yuan, is turned into fen in startPay.
        factors.put("coins", payInfo.getProductPrice());
        factors.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
        factors.put("serverid", payInfo.getZoneId());
        factors.put("roleid", payInfo.getRoleId());
        factors.put("roleName", payInfo.getRoleName());
        factors.put("item_name", payInfo.getProductName());
        factors.put("developerinfo", payInfo.getGameReceipts());//CP透传信息
        factors.put("union_channel", "");

        // notify_url is sent only when the game supplied a non-empty EXT value. Otherwise the key
        // is left out of the request.
        if (!TextUtils.isEmpty(payInfo.getEXT()))
            factors.put("notify_url", payInfo.getEXT());

        UCommUtil.testMapInfo(factors);

        String url = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();
        SDKLog.d(TAG, UCommUtil.buildUrl(url, factors));
        new HttpInvoker().postAsync(url, factors, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String response) {

                try {
                    SDKLog.d(TAG, "get order info:" + response);

                    // Both getString calls throw JSONException if order_id or notify_url is
                    // missing. That exception lands in the catch below and becomes a 401.
                    JSONObject jsResponse = new JSONObject(response);

                    String order_id = jsResponse.getString("order_id");
                    String notify_url = jsResponse.getString("notify_url");

                    // An order_id of "0" marks a refused order. Any other value, such as "12345",
                    // is passed on as the game order ID.
                    if (!order_id.equals("0")) {
                        startPay(order_id, notify_url, payInfo);
                    } else {

                        String message = "";
                        String orderid = "";
                        if (jsResponse.has("message"))
                            message = jsResponse.getString("message");
                        // order_id is known to exist here, because the getString above would have
                        // thrown otherwise. So orderid always ends up as "0".
                        if (jsResponse.has("order_id"))
                            orderid = jsResponse.getString("order_id");

                        // The server's message, when it gives one, goes to the game with the 401.
                        if (TextUtils.isEmpty(message)) {
                            SDKLog.w(TAG, "orderid :" + orderid + "    message is null:" + message);
                            SDKCentral.makeCallBack(401, "pay failed, order_id is " + orderid + "   and message is null:" + message);
                        } else {
                            SDKCentral.makeCallBack(401, message);
                        }

                    }

                } catch (Exception e) {
                    SDKLog.e(TAG, "get orderId error", e);
                    SDKCentral.makeCallBack(401, "get orderId error");
                }
            }
        });
    }

    /*
    获取订单号之后开始支付
     */
    private void startPay(final String order_id, final String notify_url, final SDKPayInfoBean payInfo) {
        // The GamePropsInfo build and the XGApi call are posted to the activity's main thread, so
        // they run after the response listener returns rather than inside it.
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePropsInfo info = new GamePropsInfo();
                info.setPropsId(payInfo.getProductId()); //商品ID
                info.setPropsName(payInfo.getProductName()); // 商品名称
                info.setPropsDesc(payInfo.getProductDes()); //商品描述
                // "6" and "6.00" both become 600 fen, "0.01" becomes 1.
                info.setPropsPrice((int) Math.round(Double.parseDouble(payInfo.getProductPrice()) * 100));//商品价格，单位：分
                info.setPropsNumber(1);//商品数量
                info.setRoleId(payInfo.getRoleId());//角色ID
                info.setRoleName(payInfo.getRoleName());//角色名称
                info.setRoleLevel(payInfo.getRoleGrade());//角色等级
                info.setServerId(payInfo.getZoneId());//服务器ID
                // Fields that the pay info bean does not carry are filled with the literal
                // "default".
                info.setRoleVipLevel("default");
                info.setRoleBalance("default");
                info.setPartyName("default");//帮派
                info.setServerName(payInfo.getZoneName());//服务器名称
                //下单流程传递应用订单号
                info.setGameOrderId(order_id);
                info.setExtend(payInfo.getGameReceipts());
                // This is the notify_url from the order response, not the EXT value that may have
                // been sent in the request.
                info.setPayCallbackUrl(notify_url);
                XGApi.getInstance().pay(SDKCentral.getActivity(), info);
            }
        });

    }
}
