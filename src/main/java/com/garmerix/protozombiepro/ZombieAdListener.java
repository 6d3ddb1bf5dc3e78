/*
 * Tells the game activity an ad is ready to show once one has loaded.
 */
package com.garmerix.protozombiepro;

import com.google.android.gms.ads.AdListener;

public class ZombieAdListener extends AdListener {

	@Override
    public void onAdLoaded() {
        GameActivity.getInstance().setShowAd(true);
    }

}
