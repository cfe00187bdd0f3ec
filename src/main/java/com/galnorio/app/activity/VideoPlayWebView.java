/*
 * Plays a video in a WebView for the id given in the "vedio_id" extra. The MD5 of the id, the
 * current millisecond timestamp and a fixed suffix, joined with underscores, goes into the embsig
 * query parameter as "1_", the timestamp, "_" and the hash.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.galnorio.app.R;
import com.galnorio.app.util.MD5;

/**
 * 播放视频
 */
public class VideoPlayWebView extends Activity {
	private WebView wv_video_play;
	private String vedio_id, timeStamp, singature, embsig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play_webview);
		wv_video_play = (WebView) findViewById(R.id.wv_video_play);
		vedio_id = getIntent().getStringExtra("vedio_id");
		// One timestamp value feeds both the hash and embsig, so the two agree.
		timeStamp = Long.toString(System.currentTimeMillis());
		String signStr = vedio_id + "_" + timeStamp
				+ "_" + "YOUR_CLIENT_ID-YOUR_CLIENT_SECRET";
		singature = MD5.md5(signStr.getBytes());
		embsig = "1_" + timeStamp
				+ "_" + singature;
		String url = "http://video.example/iosapp/guest/playvedio.php?vedio_id="
				+ vedio_id + "&embsig=" + embsig;
		wv_video_play.loadUrl(url);
		wv_video_play.getSettings().setJavaScriptEnabled(true);
	}
}
