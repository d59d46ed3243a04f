/*
 * Turns an endpoint path and a parameter map into a signed MCBaseRequest, and reports the outcome
 * to the IHttpResult given at construction. post adds the device's ANDROID_ID, builds the URL from
 * the configured domain and queues the request. Volley's success and error callbacks each wrap the
 * outcome in an HttpResultEntity and pass it through returnResult.
 */
package com.bririnix.baselibrary.http;

import android.provider.Settings;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;

import java.util.Map;

/**
 * 根据sdk具体业务实现
 *
 */

public class MCSdkRequest {
    private static final String TAG = "dyna_MCSdkRequest";
    private IHttpResult mHttpResult;

    private Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            MyLog.w(TAG, "response:" + response);
            HttpResultEntity entity = new HttpResultEntity();
            // Status 0 marks a response that arrived; the raw body string is passed on unparsed.
            entity.setStatus(0);
            entity.setResultStr(response);
            returnResult(entity);
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            HttpResultEntity entity = new HttpResultEntity();
            entity.setStatus(1);

            // Volley leaves networkResponse null when no HTTP response arrived, for example on a
            // timeout or a lost connection, so the code -1 and a fixed message are used instead.
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                entity.setErrorCode(error.networkResponse.statusCode);
                // The error body bytes are decoded with the platform default charset.
                entity.setResultStr(new String(error.networkResponse.data));
            } else {
                MyLog.d(TAG, "fun#" + "http" + " errorListener:" + error.getMessage());
                entity.setErrorCode(-1);
                entity.setResultStr("服务器错误");
            }
            returnResult(entity);
        }
    };

    /**
     * With a null listener, every result is dropped in returnResult.
     */
    public MCSdkRequest(IHttpResult result) {
        if (result != null) {
            mHttpResult = result;
        }
    }

    //执行请求结果回调
    private void returnResult(HttpResultEntity entity) {
        if (mHttpResult != null) {
            if(entity != null) {
                mHttpResult.noticeResult(entity);
            }
        }
    }


    /**
     * post提交方式
     *
     * @param endPath
     * @param params
     */
    public void post(String endPath, Map<String, String> params) {
        // params must be non-null and mutable, because the ID is written into the caller's map.
        params.put("equipment_num", Settings.System.getString(XGApi.getInstance().
                getActivity().getContentResolver(), Settings.System.ANDROID_ID));
        // For endPath "sdk/user_login" the URL becomes sdkDemainUrl followed by
        // "/issuesy/sdk/user_login".
        String urlPre = GetMetaData.getInstance().sdkDemainUrl + "/issuesy/";
        MyLog.w(TAG, "fun#" + "urlPre" + ": " + urlPre + endPath + "  post params map:" + params);
        MCBaseRequest request = new MCBaseRequest(urlPre + endPath, listener, errorListener);
        request.setHttpParams(params);
        request.addRequest();
    }
}
