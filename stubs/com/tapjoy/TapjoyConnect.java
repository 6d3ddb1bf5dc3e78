// Stand-in for the Tapjoy SDK: keeps the user id and logs the offer wall it would open.
package com.tapjoy;

import android.util.Log;

public class TapjoyConnect {

	private static final TapjoyConnect _instance = new TapjoyConnect();
	private String m_userId;

	public static TapjoyConnect getTapjoyConnectInstance() {
		return _instance;
	}

	public void setUserID(String userId) {
		m_userId = userId;
	}

	public void showOffers() {
		Log.i("TapjoyConnect", "offer wall for user " + m_userId);
	}
}
