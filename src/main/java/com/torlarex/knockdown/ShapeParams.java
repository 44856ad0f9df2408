package com.torlarex.knockdown;

import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * Plain holder of a map rectangle's box shape, its size in pixels and its center in meters: shape
 * starts null and the numbers start at 0.
 */
public final class ShapeParams {
	public PolygonShape shape;
	public float height;
	public float centerX;
	public float centerY;
	public float width;
}
