/*
 * Initializes PreferencesHelper once when the application process starts, before any activity
 * runs.
 */
package com.garmerix.protozombiepro;

import android.app.Application;

import com.blood.framework.PreferencesHelper;

public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// init PreferencesHelper
		PreferencesHelper.init(this);
	}
}
