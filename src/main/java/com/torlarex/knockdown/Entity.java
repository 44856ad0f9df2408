package com.torlarex.knockdown;

/**
 * Base class holding a type code: Ball passes 2 and Brick passes 3.
 */
public class Entity {
	// EntityType definitions here
	// brick = 3
	// ball = 2
	int type;
	Entity(int type) {
		this.type = type; 
	}
}
