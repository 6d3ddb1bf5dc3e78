/*
 * Turns Cocos2d-x handler messages into a WebView overlay on the activity's noticeWebViewLayout,
 * with a centred ProgressBar that follows page loading. handleMessage passes each message to the
 * base handler first, then shows, removes or restores the overlay by its what code. The activity's
 * webView and progressBar fields are the shared state: showWebView creates them only while webView
 * is null, and both remove paths detach and clear them together. The arguments of the last overlay
 * are kept so that a pause removal can be undone by showLastWebView.
 */
package com.garmerix.protozombiepro;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxHandler;

public class GameActivityHandler extends Cocos2dxHandler {

	/**
	 * Message what codes; the switch below reacts to the show, remove, pause-remove and show-last
	 * codes.
	 */
	public static final int HANDLER_SHOW_WEB_VIEW = 104;
	public static final int HANDLER_SHOW_LAST_WEBVIEW = 106;
	public static final int HANDLER_REMOVE_WEB_VIEW = 102;
	public static final int HANDLER_PURCHASE = 101;
	public static final int HANDLER_DELETE_BACKUP_DATA = 103;
	public static final int HANDLER_DOWNLOAD_IMAGE_FINISHED = 105;
	public static final int HANDLER_REMOVE_WEBVIEW_4_PAUSE = 109;
	public static String m_strHtmlCurrentContent;
	private GameActivity mActivity;
	/**
	 * Arguments of the last overlay that was built, replayed by showLastWebView; an empty URL
	 * means there is nothing to restore.
	 */
	private String m_strLastUrl;
	private int m_nLastTopMarginPercent;
	private int m_nLastWidthPercent;
	private int m_nLastHeightPercent;
	private float m_fLastFontScale;

	public GameActivityHandler(GameActivity target) {
		super(target);
		this.mActivity = target;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case HANDLER_SHOW_WEB_VIEW:
			// For this code obj must be a ShowWebViewParam, or the cast throws.
			GameActivity.ShowWebViewParam webViewParam = (GameActivity.ShowWebViewParam) msg.obj;
			this.showWebView(webViewParam.m_strUrl,
					webViewParam.m_yMarginPecent,
					webViewParam.m_nWidthPecent,
					webViewParam.m_nHeightPecent,
					webViewParam.m_fFontScale);
			break;
		case HANDLER_REMOVE_WEB_VIEW:
			this.removeWebView();
			break;
		case HANDLER_REMOVE_WEBVIEW_4_PAUSE:
			this.removeWebView4Pause();
			break;
		case HANDLER_SHOW_LAST_WEBVIEW:
			this.showLastWebView();
			break;
		}
	}

	/**
	 * Full close: clears the remembered URL and sizes, so a later show-last message does nothing.
	 */
	private void removeWebView() {
		if (mActivity.webView != null) {
			this.m_strLastUrl = "";
			this.m_nLastTopMarginPercent = 0;
			this.m_nLastWidthPercent = 0;
			this.m_nLastHeightPercent = 0;
			// Both views are detached before destroy, and the fields are nulled so that
			// showWebView will build a fresh overlay next time.
			mActivity.noticeWebViewLayout.removeView(mActivity.progressBar);
			mActivity.noticeWebViewLayout.removeView(mActivity.webView);
			mActivity.webView.destroy();
			mActivity.webView = null;
			mActivity.progressBar = null;

			// request focus to cocosview
			mActivity.mGLSurfaceView.requestFocus();
		}
	}
	
	/**
	 * Same teardown as removeWebView, but the remembered arguments are kept so showLastWebView can
	 * rebuild the same page after a pause.
	 */
	private void removeWebView4Pause() {
		if (mActivity.webView != null) {
			mActivity.noticeWebViewLayout.removeView(mActivity.progressBar);
			mActivity.noticeWebViewLayout.removeView(mActivity.webView);
			mActivity.webView.destroy();
			mActivity.webView = null;
			mActivity.progressBar = null;

			// request focus to cocosview
			mActivity.mGLSurfaceView.requestFocus();
		}
	}

	/**
	 * Skips when nothing was remembered or the last overlay was closed by removeWebView.
	 */
	@SuppressLint("NewApi")
	private void showLastWebView() {
		if (m_strLastUrl != null && !this.isStringEmpty(m_strLastUrl)) {
			this.showWebView(this.m_strLastUrl, this.m_nLastTopMarginPercent,
					this.m_nLastWidthPercent, this.m_nLastHeightPercent,
					this.m_fLastFontScale);
		}
	}

	boolean isStringEmpty(String theStr) {
		return theStr == null || theStr.length() == 0;
	}

	/**
	 * Builds the overlay only if none exists, so a show message that arrives while one is open is
	 * ignored and the remembered arguments stay those of the open overlay. Sizes are percentages
	 * of the display: on a 1080x1920 screen with width 80, height 50 and top margin -1, the view
	 * is 864x960 at left 108, top 480.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	final private void showWebView(final String strUrl,
			final int topMarginPercent, final int nWidthPecent,
			final int nHeightPecent, float fontScale) {
		if (mActivity.webView == null) {
			this.m_strLastUrl = strUrl;
			this.m_nLastTopMarginPercent = topMarginPercent;
			this.m_nLastWidthPercent = nWidthPecent;
			this.m_nLastHeightPercent = nHeightPecent;
			this.m_fLastFontScale = fontScale;
			mActivity.webView = new WebView(mActivity);
			mActivity.webView.getSettings().setJavaScriptEnabled(true);
			mActivity.webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			mActivity.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mActivity.webView.setHorizontalScrollBarEnabled(false);
			mActivity.noticeWebViewLayout.addView(mActivity.webView);

			DisplayMetrics displaymetrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			// Dividing by 100f keeps the fraction; in int math 50 / 100 would give 0.
			int width = (int) (displaymetrics.widthPixels * (nWidthPecent / 100f));
			int height = (int) (displaymetrics.heightPixels * (nHeightPecent / 100f));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);
			// -1 centers the view vertically
			if (topMarginPercent == -1) {
				params.topMargin = (displaymetrics.heightPixels - height) / 2;
			} else {
				params.topMargin = (int) (displaymetrics.heightPixels
						* topMarginPercent / 100f);
			}
			// Always centred horizontally; only the vertical position comes from topMarginPercent.
			params.leftMargin = (displaymetrics.widthPixels - width) / 2;
			mActivity.webView.setLayoutParams(params);
			// An alpha of 1 out of 255 makes the background almost fully transparent.
			mActivity.webView.setBackgroundColor(Color.argb(1, 255, 255, 255));
			// The scale reaches the page as a query parameter, e.g. page.html with 1.5 becomes
			// page.html?fontScale=1.5.
			String urlWithFontScale = strUrl + "?fontScale=" + fontScale;
			mActivity.webView.loadUrl(urlWithFontScale);

			mActivity.progressBar = new ProgressBar(mActivity);
			RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
					64, 64);
			// Centres the 64 px bar on the web view by subtracting half its size from the view's
			// centre; with the example above it sits at left 508, top 928.
			barParams.leftMargin = params.leftMargin + params.width / 2 - 32;
			barParams.topMargin = params.topMargin + params.height / 2 - 32;
			mActivity.progressBar.setLayoutParams(barParams);
			mActivity.noticeWebViewLayout.addView(mActivity.progressBar);

			// Returning true consumes long presses, so the WebView's default long-press handling
			// never runs.
			mActivity.webView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

			mActivity.webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					mActivity.progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					mActivity.progressBar.setVisibility(View.GONE);
					mActivity.webView.scrollBy(0, -3);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					// On a load error the spinner is hidden so it does not keep spinning.
					mActivity.progressBar.setVisibility(View.GONE);
				}
			});
		}
	}

}
