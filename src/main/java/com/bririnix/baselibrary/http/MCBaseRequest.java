/*
 * Sends a POST whose body is a JSON object of the caller's parameters plus a signature field.
 * setHttpParams must be called before the request is queued. addRequest hands the request to the
 * shared MCBaseHttp queue, and Volley then calls getBody to build the bytes: it sorts the
 * parameters by key and passes their concatenated values to Sign.strToMd5.
 */
package com.bririnix.baselibrary.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;
import com.bririnix.baselibrary.util.Sign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义基本的http请求
 *
 */
public class MCBaseRequest extends StringRequest{
	private static final String TAG = "dyna_BaseHttp";
	private Map<String, String> httpParams;

	/** Creates a new POST request.
	 *
	 * @param url URL to fetch the string at
	 * @param listener Listener to receive the String response
	 * @param errorListener Error listener
	 */
	public MCBaseRequest(String url,  Response.Listener<String> listener, Response.ErrorListener errorListener){
		super(Request.Method.POST , url, listener, errorListener);
		MyLog.w(TAG, "fun#" + "MCBaseRequest" + " url:" + url);
	}

	/**
	 * 添加请求队列
	 */
	public void addRequest(){
		MCBaseHttp.getInstance().queue().add(this);
	}

	@Override
	public byte[] getBody() {
		// Without parameters the body is empty, and neither the fixed fields nor a signature are
		// sent.
		if (httpParams == null) {
			return new byte[0];
		}
		// These two entries go into the caller's own map, so they replace any same-named keys the
		// caller set and stay in the map afterwards.
		httpParams.put("game_channel_id", GetMetaData.getInstance().gameChannelId);
		httpParams.put("sdk_os", "1");
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(httpParams.entrySet());
		//根据key升序排序
		Collections.sort(infoIds,new Comparator<Map.Entry<String, String>>() {
			//升序排序
			public int compare(Map.Entry<String, String> o1,
							   Map.Entry<String, String> o2) {
				// String.compareTo orders keys by character code, so "game_channel_id" sorts
				// before "sdk_os", and uppercase letters sort before lowercase.
				return o1.getKey().compareTo(o2.getKey());
			}
		});
		JSONObject jsonObject = new JSONObject();
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> m : infoIds) {
				String key = m.getKey().trim();
				String value = m.getValue();
				jsonObject.put(key, value);
				// Example: with a=1 and b=2 plus the two added fields, the signed string is "1",
				// "2", the channel id and "1" joined in that order.
				sb.append(value);
			}
			jsonObject.put("md5_sign", Sign.strToMd5(sb.toString().trim()));
			MyLog.e(TAG, "发送的参数:" + jsonObject.toString());
			return jsonObject.toString().getBytes();
		}catch (JSONException e){
			MyLog.e(TAG, "string to md5 error");
			MyLog.d(TAG, e.toString());
			return new byte[0];
		}
	}

	public void setHttpParams(Map<String, String> params){
		httpParams = params;
	}
}
