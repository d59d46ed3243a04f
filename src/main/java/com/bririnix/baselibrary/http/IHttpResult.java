/*
 * Requests implement this so MCSdkRequest can hand them each finished result.
 */
package com.bririnix.baselibrary.http;

import com.bririnix.baselibrary.http.entity.HttpResultEntity;

public interface IHttpResult {
    void noticeResult(HttpResultEntity entity);
}
