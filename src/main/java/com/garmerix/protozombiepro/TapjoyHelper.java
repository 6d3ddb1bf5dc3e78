/*
 * Wraps two Tapjoy calls so that any Throwable, including a missing connect instance, is printed
 * instead of thrown.
 */
package com.garmerix.protozombiepro;

import com.tapjoy.TapjoyConnect;

public class TapjoyHelper {

	public static void setUserID(String userId) {
		try {
			TapjoyConnect.getTapjoyConnectInstance().setUserID(userId);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void showOffers() {
		try {
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
}
