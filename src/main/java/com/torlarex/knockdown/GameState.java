/*
 * Distinct int codes for each level-screen state; DeviceHost maps them back to names.
 */
package com.torlarex.knockdown;

/**
 * States of a level screen, held in SlingshotScreen.gameState and compared with ==.
 */
public final class GameState {
	public static int PLAYING = 1;
	public static int PAUSED = 2;
	public static int COMPLETE = 3;
	public static int FAILED = 4;
}
