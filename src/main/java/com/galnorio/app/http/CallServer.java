package com.galnorio.app.http;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * <p>描述：请求服务类<p>
 *
 */
public class CallServer {

    /**
     * 请求队列.
     */
    private RequestQueue queue;

    /**
     * 实例.
     */
    private static CallServer instance;

    /**
     * 懒汉式单例.
     *
     * @return CallServer.
     */
    public synchronized static CallServer getInstance() {
        // Synchronized so concurrent first calls still build only one instance and one queue.
        if (instance == null)
            instance = new CallServer();
        return instance;
    }

    /**
     * Private so the single shared queue, sized 3, is created only here.
     */
    private CallServer() {
        // 创建请求队列.
        queue = NoHttp.newRequestQueue(3);
    }

    /**
     * 添加一个请求到请求队列.
     *
     * @param context      context用来实例化dialog.
     * @param request      请求对象.
     * @param callback     回调对象.
     * @param what         用来标志请求, 当多个请求使用同一个Listener时, 在回调方法中会返回这个what.
     * @param isLoading    是否显示dialog.
     * @param isCancelable dialog是否可以被用户取消.
     * @param isShowError  网络错误时是否自动提示Toast.
     * @param <T>          想要请求到的数据类型 : String/Bitmap/Binary/JsonObject, 对应Request<T>.
     */
    public <T> void add(Context context, Request<T> request, NoHttpCallBack<T> callback, int what, boolean isLoading, boolean isCancelable, boolean isShowError) {

        // A new listener per request keeps its dialog and error flags separate; what lets one
        // callback tell requests apart.
        queue.add(what, request, new ResponseListener<T>(request, context, callback, isLoading,
                isCancelable, isShowError));
    }
}
