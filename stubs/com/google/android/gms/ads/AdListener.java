// Stand-in for Google Mobile Ads' AdListener: told when the stand-in's ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Google's AdListener has more callbacks, such as load failure.
	 */
	public void onAdLoaded() {
	}
}
