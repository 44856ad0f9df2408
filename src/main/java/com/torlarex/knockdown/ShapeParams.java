package com.torlarex.knockdown;

import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * Plain holder of fixture settings: shape starts null and the numbers start at 0.
 */
public final class ShapeParams {
	public PolygonShape shape;
	public float friction;
	public float restitution;
	public float radius;
	public float density;
}
