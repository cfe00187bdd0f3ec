/*
 * Wraps a NoHttpCallBack and adds the screen-side handling around one request. When a context is
 * given and loading is wanted, a ProgressDialog is shown in onStart and dismissed in onFinish.
 * Cancelling that dialog cancels the request. On failure a Toast picked from the exception type
 * can be shown before the failure is passed on. Success and failure both go to the callback
 * unchanged when it is not null.
 */
package com.galnorio.app.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * <p>描述：请求结果监听, 负责加载dialog和错误提示, 结果转交给NoHttpCallBack<p>
 *
 */
public class ResponseListener<T> implements OnResponseListener<T> {

    /**
     * 加载dialog, 不需要显示时为null.
     */
    private ProgressDialog dialog;

    /**
     * 请求对象, 用户取消dialog时取消它.
     */
    private Request<T> request;

    /**
     * 用来弹出Toast.
     */
    private Context context;

    /**
     * 回调对象.
     */
    private NoHttpCallBack<T> callback;

    /**
     * 网络错误时是否自动提示Toast.
     */
    private boolean isShowError;

    /**
     * @param request      请求对象.
     * @param context      context用来实例化dialog.
     * @param callback     回调对象.
     * @param isLoading    是否显示dialog.
     * @param isCancelable dialog是否可以被用户取消.
     * @param isShowError  网络错误时是否自动提示Toast.
     */
    public ResponseListener(Request<T> request, Context context, NoHttpCallBack<T> callback, boolean isLoading,
                            boolean isCancelable, boolean isShowError) {
        this.request = request;
        this.context = context;
        this.callback = callback;
        this.isShowError = isShowError;
        // Without a context or with isLoading false, dialog stays null, and onStart and onFinish
        // then do nothing.
        if (context != null && isLoading) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("正在加载...");
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(false);
            // Backing out of the dialog abandons the request, so no result arrives after it is gone.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ResponseListener.this.request.cancel();
                }
            });
        }
    }

    /**
     * 开始请求, 显示dialog.
     */
    @Override
    public void onStart(int what) {
        // The isShowing check keeps a repeated onStart from showing the dialog again.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    /**
     * 成功回调.
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null)
            callback.onSucceed(what, response);
    }

    /**
     * 失败回调, 需要时先提示错误.
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        // A null context skips the Toast even when isShowError is true. The callback is still told
        // of the failure either way.
        if (isShowError && context != null)
            Toast.makeText(context, errorMessage(response.getException()), Toast.LENGTH_SHORT).show();
        if (callback != null)
            callback.onFailed(what, response);
    }

    /**
     * 结束请求, 关闭dialog.
     */
    @Override
    public void onFinish(int what) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 根据异常类型给出提示文字.
     */
    private static String errorMessage(Exception exception) {
        // A SocketTimeoutException gets the timeout text, and an UnknownHostException or
        // ConnectException gets the no-connection text. Any other exception, or null (instanceof
        // is false for null), falls through to the generic retry text.
        if (exception instanceof SocketTimeoutException)
            return "连接超时, 请稍后重试";
        if (exception instanceof UnknownHostException || exception instanceof ConnectException)
            return "无互联网连接";
        return "请求失败, 请稍后重试";
    }
}
