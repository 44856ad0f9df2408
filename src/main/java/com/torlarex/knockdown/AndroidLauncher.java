/*
 * Android activity that shows the game view with a banner ad along the bottom and carries out ad
 * actions the game asks for by number. sendMessage hands each code to the MessageHandler made in
 * the constructor, which acts on adView and interstitial; both are set in onCreate, so any code
 * that reaches them needs onCreate to have run first.
 */
package com.torlarex.knockdown;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements MessageSender {
	protected AdView adView;
	InterstitialAd interstitial;
	
	// message codes are kept here
	private final int MSG_HIDE_BANNER	 		= 0;
	private final int MSG_SHOW_BANNER	 		= 1;
	private final int MSG_SHOW_INTERSTITIAL		= 2;
	private final int MSG_LOAD_INTERSTITIAL		= 3;
	private final int MSG_LOAD_BANNER			= 4;
	
	// the UI thread handler
	protected Handler handler;
	
/**
 * A Handler built without a looper binds to the thread that constructs it, and the system
 * constructs activities on the main thread.
 */
public AndroidLauncher()  {
	// set messages handler
	handler = new MessageHandler(this);
}
	
	// ad loading procedures
// load the interstitial ad unless it is loading or loaded already
final void loadInterstitial() {
	// Requesting only when no ad is pending and none is ready keeps repeated load codes from
	// stacking requests.
	if(interstitial.isLoading() == false && interstitial.isLoaded() == false) {
		AdRequest adRequest = buildAdRequest();
		interstitial.loadAd(adRequest);	
	}
}

/**
 * Static so MessageHandler can build banner requests too; the builder adds no options.
 */
static AdRequest buildAdRequest() {
	AdRequest.Builder requestBuilder = new AdRequest.Builder();
	return requestBuilder.build();   
}

@Override
public final void sendMessage(int message) {
	// Only the code travels, as msg.what, so the game can call this from its own thread while the
	// ad work runs on the main thread.
	handler.sendEmptyMessage(message);
}

@Override
protected void onCreate (Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	final RelativeLayout layout = new RelativeLayout(this);
	// Window features must be requested before setContentView below.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

	AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();

	View gameView = initializeForView(new KnockdownGame(this), configuration);
	adView = new AdView(this);
	adView.setAdSize(AdSize.BANNER);
	adView.setAdUnitId("BANNER_AD_UNIT_ID");
	adView.loadAd(buildAdRequest());

	// The ad view is added after the game view, so it draws on top of it.
	layout.addView(gameView);
	RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	layout.addView(adView, adParams);
	setContentView(layout);

	// create the interstitial ad
	interstitial = new InterstitialAd(this);
	interstitial.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
	interstitial.setAdListener(new AdCloseListener(this));
	loadInterstitial();
}

}
