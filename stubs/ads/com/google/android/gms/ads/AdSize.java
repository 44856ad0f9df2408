// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only the members this game calls.
package com.google.android.gms.ads;

/** A banner size in dp. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
