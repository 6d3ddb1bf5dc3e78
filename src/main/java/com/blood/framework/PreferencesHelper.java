/*
 * Holds the app's private shared preferences, opened under the package name, in a static field
 * once init runs.
 */
package com.blood.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

	private static SharedPreferences _preferences;

	public static void init(Context context) {
		_preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
}
