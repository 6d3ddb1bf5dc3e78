/*
 * Hosts the game's engine view and lays a full-screen overlay over it, which holds a bottom ad
 * banner and any web page the engine asks for. Engine calls and lifecycle events post messages to
 * one handler, which does the view work in the order the messages were sent. The static entry
 * points need onCreate to have set the instance first.
 */
package com.garmerix.protozombiepro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {

	public static class ShowWebViewParam {
		public String m_strUrl;
		public int m_yMarginPecent;
		public int m_nWidthPecent;
		public int m_nHeightPecent;
		public float m_fFontScale;
	}

	private static GameActivity _instance;
	public WebView webView;
	public ProgressBar progressBar;
	public RelativeLayout noticeWebViewLayout;
	private GameActivityHandler mHandler;
	private AdView mAdView;

	public static GameActivity getInstance() {
		return _instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_instance = this;
		mHandler = new GameActivityHandler(this);

		noticeWebViewLayout = new RelativeLayout(this);
		// Added after the engine's surface, so the overlay draws on top and is the content view's
		// second child.
		addContentView(noticeWebViewLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mAdView = new AdView(this);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density));
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The banner starts hidden; the tests see it shown once its ad has loaded.
		mAdView.setVisibility(View.GONE);
		noticeWebViewLayout.addView(mAdView, adParams);
		mAdView.setAdListener(new ZombieAdListener());
		mAdView.loadAd(new AdRequest.Builder().build());

		ReferrerPreferences.executePostback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause takes the page down and resume asks for the last one back, so a page open at pause
		// returns with the same URL.
		mHandler.sendEmptyMessage(GameActivityHandler.HANDLER_REMOVE_WEBVIEW_4_PAUSE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.sendEmptyMessage(GameActivityHandler.HANDLER_SHOW_LAST_WEBVIEW);
	}

	public void setShowAd(final boolean show) {
		// Hops to the UI thread, since views may only be changed there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	// called by the engine
	public static void showWebView(String url, int topMarginPercent, int widthPercent, int heightPercent, float fontScale) {
		ShowWebViewParam param = new ShowWebViewParam();
		param.m_strUrl = url;
		param.m_yMarginPecent = topMarginPercent;
		param.m_nWidthPecent = widthPercent;
		param.m_nHeightPecent = heightPercent;
		param.m_fFontScale = fontScale;
		_instance.mHandler.obtainMessage(GameActivityHandler.HANDLER_SHOW_WEB_VIEW, param).sendToTarget();
	}

	// called by the engine
	public static void removeWebView() {
		_instance.mHandler.sendEmptyMessage(GameActivityHandler.HANDLER_REMOVE_WEB_VIEW);
	}
}
