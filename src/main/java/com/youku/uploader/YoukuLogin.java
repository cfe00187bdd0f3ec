/*
 * Logs a user in through the YoukuUploader singleton and, on a JSON success response, stores
 * access_token and refresh_token via Util.saveValue. On failure it prints the error body and shows
 * a toast.
 */
package com.youku.uploader;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class YoukuLogin {

	/** 登录并保存 access_token 与 refresh_token */
	public static void login1(String userName,String password,final Context context){
		YoukuUploader.getInstance().login1(userName,password, new JsonHttpResponseHandler() {
			
				private HashMap<String, String> params2;
				private HashMap<String, String> uploadInfo;

				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					Toast.makeText(context,"成功", Toast.LENGTH_SHORT).show();
					System.out.println("token获取成功");
					// For a missing key, optString returns its default value instead of throwing,
					// and that default is saved.
					Util.saveValue(context,"access_token", response.optString("access_token"));
					Util.saveValue(context,"refresh_token", response.optString("refresh_token"));
				}
				
				@Override
				protected void handleFailureMessage(Throwable error, String errorResponse) {
					System.out.println("errorResponse"+errorResponse);
					Toast.makeText(context,"失败", Toast.LENGTH_SHORT).show();
				}
			});
	}

}
