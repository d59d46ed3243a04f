/*
 * GmHttpManager gives onSuccess the type and onFail the raw response.
 */
package com.dz.ljxd.net;

public interface HttpRequestCallback {
    void onSuccess(String result);

    void onFail(String msg);
}
