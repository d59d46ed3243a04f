/*
 * Holds the single Volley RequestQueue that MCBaseRequest.addRequest adds to, created on first use
 * and shared by every request.
 */
package com.bririnix.baselibrary.http;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bririnix.baselibrary.XGApi;

/**
 * 基本HTTP封装
 *
 */
public class MCBaseHttp{

	private RequestQueue queue;//volley 请求队列
	private MCBaseHttp proxy;
	private MCBaseHttp() {
	}

	private static class SingletonHolder{
		private static final MCBaseHttp INSTANCE = new MCBaseHttp();
	}

	public static MCBaseHttp getInstance(){
		return SingletonHolder.INSTANCE;
	}

	public RequestQueue queue(){
		// Built lazily, so XGApi must already hold an activity at the first call; the queue keeps
		// that activity's application context rather than the activity.
		if(queue == null) {
			queue = Volley.newRequestQueue(XGApi.getInstance().getActivity().getApplicationContext());
		}
		return queue;
	}

}
