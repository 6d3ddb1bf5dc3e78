/*
 * Reads the country, carrier, device id and Android id from the system once and caches them in
 * static fields. getDeviceInformation must run before the getters, or they return null.
 */
package com.garmerix.protozombiepro;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInformation {

	private static boolean _isLoaded = false;
	private static String _country;
	private static String _deviceId;
	private static String _carrier;
	private static String _androidId;

	public static synchronized void getDeviceInformation(Context context) {
		// The flag makes later calls do nothing, so the first read stands for the life of the
		// process; the method is synchronized so two threads can't both load.
		if (!_isLoaded) {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			_country = telephony.getNetworkCountryIso();
			_carrier = telephony.getNetworkOperatorName();
			try {
				_deviceId = telephony.getDeviceId();
			} catch (SecurityException e) {
				// newer Android keeps the device id from apps
				_deviceId = "";
			}
			_androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			_isLoaded = true;
		}
	}

	public static String getCountry() {
		return _country;
	}

	public static String getDeviceId() {
		return _deviceId;
	}

	public static String getCarrier() {
		return _carrier;
	}

	public static String getAndroidId() {
		return _androidId;
	}
}
