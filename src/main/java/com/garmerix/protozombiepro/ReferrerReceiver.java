/*
 * Loads the referrer store and saves into it the referrer extra of an incoming broadcast;
 * broadcasts with no referrer are ignored.
 */
package com.garmerix.protozombiepro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			ReferrerPreferences.loadPreferences(context);
			ReferrerPreferences.saveReferrerString(context, referrer);
		}
	}
}
