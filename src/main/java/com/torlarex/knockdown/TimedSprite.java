package com.torlarex.knockdown;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Sprite carrying an elapsed counter that starts at zero.
 */
public final class TimedSprite extends Sprite {
	// time value kept with the sprite
	long elapsed;
	public TimedSprite(TextureRegion region) {
		super(region);
		elapsed = 0l;
	}
	
}
