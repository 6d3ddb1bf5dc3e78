/*
 * Keeps an install referrer string and an installed flag in private SharedPreferences and reports
 * the install to a postback server. loadPreferences reads both values into static fields and
 * caches the Context, on the first call only; the boolean save and doPostback rely on that cached
 * Context. executePostback starts a background thread that runs doPostback, which POSTs the
 * referrer with device details as JSON and sets the installed flag when the server answers 1.
 * Storing a different referrer clears the flag, so the install is reported again.
 */
package com.garmerix.protozombiepro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferrerPreferences {

	protected static final String DATA_FILE_NAME = "default";
	protected static final String DATA_REFERRER_STRING_KEY = "ref";
	protected static final String DATA_INSTALLED_KEY = "installed";
	
	protected static final String INSTALL_POSTBACK_URL = "https://postback.example:48301/index.php/install";
	
	/**
	 * Defaults to "direct", which is non-blank, so a postback is attempted even when no referrer
	 * was ever stored.
	 */
	private static String _referrerString = "direct";
	private static boolean _installed = false;
	
	private static boolean _isConfigLoaded = false;
	private static boolean _isPostingback = false;
	private static Context _context;
	
	public static void loadPreferences(Context context) {
		// Later calls return at once, keeping the first Context and the values read then.
		if (!_isConfigLoaded) {
			_context = context;
			final SharedPreferences settings = context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE);
			_referrerString = settings.getString(DATA_REFERRER_STRING_KEY, "direct");
			_installed = settings.getBoolean(DATA_INSTALLED_KEY, false);
			_isConfigLoaded = true;
		}
	}
	
	public static synchronized String getReferrerString() {
		return _referrerString;
	}
	
	protected static synchronized void saveReferrerString(Context context, String referrerString) {
		// An equal referrer changes nothing; a new one resets installed so the install is reported
		// for it.
		if (!_referrerString.equals(referrerString)) {
			_referrerString = referrerString;
			savePreference(context, DATA_FILE_NAME, DATA_REFERRER_STRING_KEY, _referrerString);
			_installed = false;
			// This overload writes through the cached Context, so loadPreferences must have run
			// first.
			savePreference(DATA_FILE_NAME, DATA_INSTALLED_KEY, _installed);
		}
	}
	
	public static synchronized boolean isInstalled() {
		return _installed;
	}
	
	public static synchronized void setInstalled(Context context) {
		// Writes only on the change from false to true.
		if (!_installed) {
			_installed = true;
			savePreference(DATA_FILE_NAME, DATA_INSTALLED_KEY, _installed);
		}
	}
	
	private static void savePreference(Context context, String file, String key, String value) {
		final SharedPreferences settings = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void savePreference(String file, String key, boolean value) {
		final SharedPreferences settings = _context.getSharedPreferences(file, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void executePostback(Context context) {
		loadPreferences(context);
		// These checks avoid starting a thread when the install is already recorded; doPostback
		// checks again before sending.
		if (!_installed && _referrerString != null && _referrerString.trim().length() > 0) {
			Thread thread = new Thread() {
				@Override
			    public void run() {
					doPostback();
			    }
			};
			thread.start();
		}
	}
	
	public static boolean doPostback() {
		// A run already in progress makes this return the current flag without sending a second
		// request; the flag is cleared at the end whatever the outcome.
		if (_isPostingback) {
			return _installed;
		}
		_isPostingback = true;
		if (!_installed && _context != null && _referrerString != null && _referrerString.trim().length() > 0) {
			try{
				URL url = new URL(INSTALL_POSTBACK_URL);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				PrintStream ps = new PrintStream(conn.getOutputStream());
	
				// Fills DeviceInformation from the context before its getters are read.
				DeviceInformation.getDeviceInformation(_context);
		 		String packageName = _context.getApplicationInfo().packageName;
				String country = DeviceInformation.getCountry();
				String deviceId = DeviceInformation.getDeviceId();
				String carrier = DeviceInformation.getCarrier();
				String androidId = DeviceInformation.getAndroidId();
				String brand = Build.BRAND;
				String model = Build.MODEL;
				
				JSONObject object = new JSONObject();
				object.put("clickid", _referrerString);
				object.put("package_name", packageName);
				object.put("country", country);
				object.put("carrier", carrier);
				object.put("brand", brand);
				object.put("model", model);
				
				object.put("deviceid", deviceId);
				object.put("androidid", androidId);
				
				ps.println(object.toString());
				ps.flush();
				ps.close();
				
				// the server answers 1 when the install was recorded
				Scanner scan = new Scanner(conn.getInputStream());
				// An empty or non-integer answer counts as 0, leaving the install unrecorded so a
				// later call tries again.
				int result = scan.hasNextInt() ? scan.nextInt() : 0;
				if (result == 1) {
					setInstalled(_context);
				}
				scan.close();
	
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		_isPostingback = false;
		return _installed;
	}

}
