/*
 * Uploads role information to sdk/user_role_record and tells a Handler the outcome. It sends what
 * 9 with a fixed success text when the server code is "200". Otherwise it sends what 16 with the
 * server message, or with a fixed text when the JSON is bad or the request failed. Nothing in the
 * reply beyond code and msg is read.
 */
package com.bririnix.baselibrary.http.request;

import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.http.IHttpResult;
import com.bririnix.baselibrary.http.MCSdkRequest;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.util.MyLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于上传角色信息
 *
 */

public class SubmitRoleRequest implements IHttpResult {
    private static final String TAG = "dyna_SubmitRoleRequest";

    private Handler mhandler;

    public SubmitRoleRequest(Handler handler) {
        if (handler != null) {
            mhandler = handler;
        }
    }

    /**
     * Without a Handler, the outcome is dropped.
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
                    // msg is read before the code check but is used only on failure.
                    String msg = jsonObject.optString("msg", "");
                    if (code.equals("200")) {
                        returnResult(9, "上传角色成功");
                    } else {
                        returnResult(16, msg);
                    }
                } catch (JSONException e) {
                    MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                    returnResult(16, "数据解析错误");
                }
            }else {
                returnResult(16, "数据请求异常");
            }
        }
    }
    //发送请求
    public void post(Map<String, String> params) {
        // params must be mutable; equipment_num, game_channel_id and sdk_os are added to it before
        // sending.
        new MCSdkRequest(this).post("sdk/user_role_record", params);
    }
}
