package com.torlarex.knockdown;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

public final class Ball extends Entity {
	SoundManager sounds;
	
	/**
	 * Entity of type 2. bounces starts at 1, and sounds stays null until it is assigned.
	 */
	Ball(TextureRegion region, Body bd, float sx, float sy, float radius) {
		super(2);
		this.region = region;
		body = bd;
		this.radius = radius;
		this.startX = sx;
		this.startY = sy;
		bounces = 1;
	}
	boolean active = false;
	int bounces = 1;
	
	float radius;
	// start position
	float startX, startY;
	// sprite image
	TextureRegion region;
	
	// body - reference
	Body body;

	long timestamp;

}
