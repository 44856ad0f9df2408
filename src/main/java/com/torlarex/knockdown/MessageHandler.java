/*
 * Carries out the launcher's ad actions for each code from AndroidLauncher.sendMessage: 0 hides
 * and 1 shows the banner, 2 shows a ready interstitial, 3 loads it, 4 reloads the banner.
 */
package com.torlarex.knockdown;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MessageHandler extends Handler {
	final AndroidLauncher launcher;
	
	MessageHandler(AndroidLauncher launcher) {
		this.launcher = launcher; 
	}
	
	// message activated branch of code
    @Override
    public final void handleMessage(Message msg) 
    { 	
        switch (msg.what) {
        case 0:
        	// MSG_HIDE_BANNER = 0;
            launcher.adView.setVisibility(View.GONE);
            break;
        case 1:
        	// MSG_SHOW_BANNER = 1;
            launcher.adView.setVisibility(View.VISIBLE);
            break;
        case 2:
        	// MSG_SHOW_INTERSTITIAL = 2;
        	if (launcher.interstitial != null) if (launcher.interstitial.isLoaded()) {
                launcher.interstitial.show();
            }
            break;
        case 3:
        	// MSG_LOAD_INTERSTITIAL = 3;
        	launcher.loadInterstitial();
        	break;
        case 4:
        	// MSG_LOAD_BANNER = 4;
            launcher.adView.loadAd(AndroidLauncher.buildAdRequest());
        	break;
        }
    }	
}
