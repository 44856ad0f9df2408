package com.torlarex.knockdown;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Entity of type 3, starting with 4 hits, which the constructor sets again.
 */
public final class Brick extends Entity {
	// dimensions
	float width, height;
	
	long timestamp;
	
	// how much hits are there
	// at default
	int hits = 4;
	
	// graphic image
	TextureRegion region;
	// physics body
	Body body;
	
	public Brick(TextureRegion textureRegion, float w, float h) {
		super(3);
		region = textureRegion;
		width = w;
		height = h;
		hits = 4;
	}
	
}
