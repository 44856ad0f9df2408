package com.torlarex.knockdown;

import com.google.android.gms.ads.AdListener;

/**
 * Closing an interstitial does not reload it; a reload has to be requested with message code 3.
 */
final class AdCloseListener extends AdListener {
	final AndroidLauncher launcher;
	AdCloseListener (AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onAdClosed() {
		// nothing is done when the ad is closed
	}
}
