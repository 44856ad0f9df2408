package com.torlarex.knockdown;

import java.util.Random;

public final class RandomUtil {
	
	/**
	 * nextInt needs a positive bound, so max must be at least min. For example, (2, 5) yields 2 to
	 * 5.
	 */
	public static int randomInt(int min, int max) {
		// returns an integer in the range [min, max]
		return new Random().nextInt(max - min + 1) + min;
	}

}
