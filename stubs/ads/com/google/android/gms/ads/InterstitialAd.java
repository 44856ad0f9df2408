// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only the members this game calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * A full-screen ad. No network: loadAd loads at once; show() shows a loaded ad once, as a toast,
 * and the user is taken to have closed it right away.
 */
public class InterstitialAd {
	final Context context;
	AdListener listener;
	boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Toast.makeText(context, "Interstitial ad", Toast.LENGTH_SHORT).show();
			// Called at once here; the SDK calls it only when the user closes the shown ad.
			if (listener != null) listener.onAdClosed();
		}
	}
}
