// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only the members this game calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/** A banner. No network: each loadAd shows a new plain placeholder ad at once. */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Requests nothing here, unlike the SDK: it only paints a solid colour.
	 */
	public void loadAd(AdRequest request) {
		setBackground(new ColorDrawable(Color.rgb(255, 200, 0)));
	}
}
