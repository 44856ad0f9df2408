// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only the members this game calls.
package com.google.android.gms.ads;

/** A request for one ad; this stand-in asks no server. */
public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
