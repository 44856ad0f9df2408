// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only the members this game calls.
package com.google.android.gms.ads;

/** Told when an interstitial that was shown is closed again. */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
