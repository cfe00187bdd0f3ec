package com.galnorio.app.http;

/**
 * Lifecycle callbacks for a request; most of them report its URL.
 */
public interface HttpCallback {

	 public void onStartRequest(String url);
	 
	 public void onFinish(boolean status,String mUrl,String response);
	 
	 public void onScokedTimeOut(boolean isScokedTimeOut);
	    
	 public void onCancel(String mUrl);

}
