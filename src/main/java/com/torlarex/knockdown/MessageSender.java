package com.torlarex.knockdown;

// used to send message codes to the launcher
public interface MessageSender {
	
	  /**
	   * Codes: 0 hides the banner, 1 shows it, 2 shows the interstitial, 3 loads the interstitial,
	   * 4 loads the banner.
	   */
	  public void sendMessage(int message);
	}
