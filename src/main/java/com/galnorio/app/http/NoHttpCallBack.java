package com.galnorio.app.http;

import com.yolanda.nohttp.rest.Response;

/**
 * <p>描述：回调中介<p>
 *
 */
public interface NoHttpCallBack<T> {

    /**
     * 请求成功时回调.
     *
     * @param what     标志.
     * @param response 回调数据.
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 请求失败时回调.
     *
     * @param what     标志.
     * @param response 回调数据.
     */
    void onFailed(int what, Response<T> response);
}
