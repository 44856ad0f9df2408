/*
 * Ball entity of type 2 holding its sprite region, physics body, size, scale and bounce count, all
 * set by the constructor, with broken starting false.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

public final class Ball extends Entity {
	SoundManager sounds;
	
	Ball(TextureRegion region, Body bd, float width, float height, float scale) {
		super(2);
		this.region = region;
		body = bd;
		this.scale = scale;
		this.width = width;
		this.height = height;
		bounces = 1;
	}
	boolean broken = false;
	int bounces = 1;
	
	float scale;
	// dimensions
	float width, height;
	// sprite image
	TextureRegion region;
	
	// body - reference
	Body body;

	long timestamp;

}
