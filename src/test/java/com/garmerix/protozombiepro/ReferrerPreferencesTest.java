/*
 * Checks that the install referrer is stored, that it is posted once to the postback server and
 * remembered as installed, and that a failed post leaves it not installed. Shared preferences
 * outlive newProcess within a test, so any state that comes back after newProcess must have been
 * saved.
 */
package com.garmerix.protozombiepro;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import postback.PostbackServer;

@RunWith(RobolectricTestRunner.class)
public class ReferrerPreferencesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	// forgets what the last run of the app held in memory, as a new process would
	@Before
	public void newProcess() throws Exception {
		// The static fields are reset by reflection because the class keeps its loaded state in
		// memory.
		for (String name : new String[] { "_isConfigLoaded", "_installed", "_isPostingback" }) {
			Field field = ReferrerPreferences.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, false);
		}
		Field referrer = ReferrerPreferences.class.getDeclaredField("_referrerString");
		referrer.setAccessible(true);
		referrer.set(null, "direct");
	}

	private void sendReferrer(String referrer) {
		// Sent to this package so the manifest's receiver gets it; idling the looper delivers it.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(app.getPackageName()).putExtra("referrer", referrer));
		GameActivityTest.idle();
	}

	@Test
	public void keepsTheReferrerOfTheInstallBroadcast() throws Exception {
		sendReferrer("click-42");
		newProcess();
		ReferrerPreferences.loadPreferences(app);
		assertEquals("click-42", ReferrerPreferences.getReferrerString());
	}

	@Test
	public void postsTheInstallOnceAndKeepsItInstalled() throws Exception {
		PostbackServer.installs.clear();
		HttpServer server = PostbackServer.start();
		try {
			sendReferrer("click-7");
			GameActivityTest.launch();
			// Polls up to 100 times at 50 ms, five seconds in all, for the install to be recorded.
			for (int i = 0; i < 100 && !ReferrerPreferences.isInstalled(); i++) {
				Thread.sleep(50);
			}
			assertEquals(1, PostbackServer.installs.size());
			JSONObject install = PostbackServer.installs.get(0);
			assertEquals("click-7", install.getString("clickid"));
			assertEquals("com.garmerix.protozombiepro", install.getString("package_name"));

			newProcess();
			GameActivityTest.launch();
			assertTrue(ReferrerPreferences.isInstalled());
			// A second launch must not post again; 300 ms gives any stray post time to arrive.
			Thread.sleep(300);
			assertEquals(1, PostbackServer.installs.size());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void staysNotInstalledWhenTheServerIsDownOrAnswersNothing() throws Exception {
		sendReferrer("click-9");
		// No server is listening yet, so the post fails.
		assertFalse(ReferrerPreferences.doPostback());
		HttpServer server = PostbackServer.start();
		// Replaces the install handler with one that answers 200 with no body.
		server.removeContext("/index.php/install");
		server.createContext("/index.php/install", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// A length of -1 sends no response body.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		try {
			assertFalse(ReferrerPreferences.doPostback());
		} finally {
			server.stop(0);
		}
		newProcess();
		ReferrerPreferences.loadPreferences(app);
		assertFalse(ReferrerPreferences.isInstalled());
	}
}
