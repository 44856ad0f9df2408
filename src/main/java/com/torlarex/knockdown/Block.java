/*
 * A block entity tied to a Box2D body. It stores itself as the body's user data so contact
 * callbacks can reach it. onHit resets state to 0 and restarts stateTime.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.TimeUtils;

public final class Block extends Entity 
{
	float width;
	float height;
	
	Body body;
	
	float scale;
	
	long createdAt;
	
	public Block(Body body, float width, float height, float scale)
	{
		// Type 1 marks blocks; CollisionListener checks only the other body's type, type 3, before
		// casting its partner to Block.
		super(1); // entity type of blocks
		this.body = body;
		this.scale = scale;
		this.width = width;
		this.height = height;
		createdAt = TimeUtils.millis();
		
		textureFrames = new TextureRegion[2][2];
		// Without this user data, CollisionListener would get null for this body and skip it.
		body.setUserData(this);
	}
	
	int frames = 0;
	int state = 1; // set to 0 by onHit
	int stateTime = 0;
	boolean broken = false;
	
	int hitsTaken = 0;
	
	TextureRegion[][] textureFrames;
	ParticleEffect particles;
	
	SoundManager sounds;
	
	public final void onHit()
	{
		state=0;
		stateTime = 0;
	}
	
}
