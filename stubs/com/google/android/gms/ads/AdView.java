// Stand-in for Google Mobile Ads' banner view: a plain solid placeholder, no ad service is asked.
// A load tells the listener onAdLoaded() a second later, on the main thread, as an ad that has arrived.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private AdListener m_adListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 170, 0));
	}

	public void setAdListener(AdListener adListener) {
		m_adListener = adListener;
	}

	/**
	 * Needs no size or unit id, unlike Google's.
	 */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				m_adListener.onAdLoaded();
			}
		}, 1000);
	}
}
