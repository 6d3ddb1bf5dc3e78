/*
 * Checks that TapjoyHelper opens the offer wall for the user id set before it, read from the first
 * log line under the TapjoyConnect tag.
 */
package com.garmerix.protozombiepro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TapjoyHelperTest {

	@Test
	public void opensTheOfferWallForTheUserSet() {
		TapjoyHelper.setUserID("u1");
		TapjoyHelper.showOffers();
		assertEquals("offer wall for user u1", ShadowLog.getLogsForTag("TapjoyConnect").get(0).msg);
	}
}
