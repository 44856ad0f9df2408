/*
 * A rectangular on-screen button with an id, a texture and pressed and enabled flags, read and set
 * directly by the touch manager.
 */
package com.torlarex.knockdown.touch;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class TouchArea {

    boolean pressed = false;
    public boolean enabled = true;
    int id;
    TextureRegion region;
    TextureRegion drawRegion;
    Vector2 position;
    Vector2 size;

    public TouchArea(int id, TextureRegion region, float x, float y, float width, float height) {
        this.id = id;
        this.region = region;
        this.position = new Vector2(x, y);
        this.size = new Vector2(width, height);
        this.drawRegion = this.region;
    }

    public final void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public final void setRegion(TextureRegion region) {
        this.region = region;
        this.drawRegion = this.region;
    }

    /**
     * Edges are excluded, because the bounds are strict, and a disabled area never matches.
     */
    public final boolean contains(float x, float y) {
        return enabled && (x > position.x && x < position.x + size.x)
                && (y > position.y && y < position.y + size.y);
    }

}
