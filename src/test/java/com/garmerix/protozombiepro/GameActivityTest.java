/*
 * Launches the game screen under Robolectric and checks its view tree, the web page's size and how
 * it survives pause and resume, and when the banner shows. Handler work is queued on the main
 * looper, so each test idles the looper before it looks at the views.
 */
package com.garmerix.protozombiepro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	// launches the manifest's launcher activity as Android does
	static ActivityController<GameActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails the launch if the manifest's launcher is some other activity.
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the message from onResume is queued too.
		return Robolectric.buildActivity(GameActivity.class, intent).setup();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsTheGameScreenFromTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		assertEquals("com.garmerix.protozombiepro", RuntimeEnvironment.getApplication().getPackageName());
		GameActivity activity = launch().get();
		assertSame(activity, GameActivity.getInstance());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
		assertSame(activity.noticeWebViewLayout, content.getChildAt(1));
	}

	@Test
	@Config(qualifiers = "w1000dp-h800dp-mdpi")
	public void showsACentredWebPageThatPauseTakesDownAndResumeBringsBack() {
		ActivityController<GameActivity> controller = launch();
		GameActivity activity = controller.get();
		GameActivity.showWebView("http://game.example/notice", -1, 80, 50, 1.5f);
		idle();
		RelativeLayout.LayoutParams page = (RelativeLayout.LayoutParams) activity.webView.getLayoutParams();
		// Width is 80% of 1000 = 800 and height is 50% of 800 = 400; a top margin of -1 centres
		// the page, giving (1000 - 800) / 2 = 100 and (800 - 400) / 2 = 200.
		assertArrayEquals(new int[] { 800, 400, 100, 200 },
				new int[] { page.width, page.height, page.leftMargin, page.topMargin });
		assertEquals("http://game.example/notice?fontScale=1.5", shadowOf(activity.webView).getLastLoadedUrl());
		RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) activity.progressBar.getLayoutParams();
		// The bar's corner is the page centre, 100 + 400 across and 200 + 200 down, less 32.
		assertEquals(100 + 400 - 32, bar.leftMargin);
		assertEquals(200 + 200 - 32, bar.topMargin);

		controller.pause();
		idle();
		assertNull(activity.webView);
		assertNull(activity.progressBar);
		controller.resume();
		idle();
		assertEquals("http://game.example/notice?fontScale=1.5", shadowOf(activity.webView).getLastLoadedUrl());
		// Index 2 follows the banner at 0 and the page at 1.
		assertEquals(2, activity.noticeWebViewLayout.indexOfChild(activity.progressBar));

		GameActivity.removeWebView();
		idle();
		assertNull(activity.webView);
		assertEquals(1, activity.noticeWebViewLayout.getChildCount());
		// Once removed, the page stays gone across pause and resume.
		controller.pause().resume();
		idle();
		assertNull(activity.webView);
	}

	@Test
	public void showsTheBannerOnlyOnceItsAdHasLoaded() {
		GameActivity activity = launch().get();
		View banner = activity.noticeWebViewLayout.getChildAt(0);
		assertEquals(View.GONE, banner.getVisibility());
		// The ad view reports its load one second after loadAd.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
