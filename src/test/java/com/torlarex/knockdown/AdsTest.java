/*
 * Sends each message code 0 to 4 to AndroidLauncher and checks the banner view or the interstitial
 * that it changes. send idles the main looper so the handler has run before the asserts read the
 * views.
 */
package com.torlarex.knockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	DeviceHost host = new DeviceHost();

	void send(int message) {
		host.launcher.sendMessage(message);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachMessageCodeReachesItsAdView() {
		host.launch();
		send(0);
		assertEquals(View.GONE, host.launcher.adView.getVisibility());
		send(1);
		assertEquals(View.VISIBLE, host.launcher.adView.getVisibility());
		Drawable banner = host.launcher.adView.getBackground();
		send(4);
		assertNotSame(banner, host.launcher.adView.getBackground());

		// launch leaves an interstitial loaded before any message.
		assertTrue(host.launcher.interstitial.isLoaded());
		send(2);
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(host.launcher.interstitial.isLoaded());
		// With none loaded, a second 2 adds no toast.
		send(2);
		assertEquals(1, ShadowToast.shownToastCount());
		// A 3 loads one again.
		send(3);
		assertTrue(host.launcher.interstitial.isLoaded());
	}
}
