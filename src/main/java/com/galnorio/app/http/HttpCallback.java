package com.galnorio.app.http;

/**
 * Lifecycle callbacks for a request; most of them report the request's tag (threadName).
 */
public interface HttpCallback {

	 public void onStartRequest(String threadName);
	 
	 public void onFinish(boolean success,String respond,String threadName);
	 
	 public void onScokedTimeOut(boolean isScokedTimeOut);
	    
	 public void onCancel(String threadName);

}
