/*
 * Sprite linked to a physics body, sized width by height and placed so its center sits at hw and
 * hh times scale.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

public final class PhysicsSprite extends Sprite {
	// physics body
	Body body;
	// dimensions
	float width, height;
	float scale;
	
	PhysicsSprite(TextureRegion region, Body bd, float width, float height, float hw, float hh, float scale) {
		super(region);
		this.width = width; this.height = height;
		this.body = bd;
		this.scale = scale;
		// Size comes first because the offset uses getWidth and getHeight; hw 2, hh 1, scale 100,
		// 50x40 puts the corner at (175, 80).
		setSize(this.width,  this.height);
		// center the sprite on the scaled position
		setPosition((hw * scale) - (getWidth() / 2), (hh * scale) - (getHeight() / 2));
	}
	
}
