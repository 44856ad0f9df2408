/*
 * Keeps a list of touch areas, turns raw touches into area ids, and draws the areas with one
 * shared SpriteBatch. A tap marks the areas under the finger as pressed, and it reports an id only
 * on the release frame.
 */
package com.torlarex.knockdown.touch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.List;

public final class TouchManager {
    private SpriteBatch batch;
    private List areas = new ArrayList();
    public boolean touchDown = false;
    Vector3 touchPoint;
    public Viewport viewport;

    public TouchManager(SpriteBatch batch, Viewport viewport) {
        this.batch = batch;
        this.viewport = viewport;
        touchPoint = new Vector3();
    }

    /**
     * Every area is checked, and a later match overwrites an earlier one, so where areas overlap
     * the last one added wins. The result is -1 when no enabled area contains the point.
     */
    public final int hitTest(float x, float y) {
        int id = -1;
        int length = areas.size();
        for (int i = 0; i < length; i++) {
            TouchArea region = (TouchArea) areas.get(i);
            id = region.contains(x, y) ? region.id : id;
        }
        return id;
    }

    public final void clearPressed() {
        int length = areas.size();
        for (int i = 0; i < length; i++) {
            TouchArea region = (TouchArea) areas.get(i);
            region.pressed = false;
        }
    }

    public final void addArea(TouchArea area) {
        areas.add(area);
    }

    /**
     * Meant to be called once per frame. Input y grows downward, so subtracting it from the
     * viewport's screen height gives the bottom-up y that area positions use.
     */
    public final int handleTouch() {
        int id = -1;
        if (Gdx.input.justTouched()) {
            pressAt(Gdx.input.getX(), viewport.getScreenHeight() - Gdx.input.getY());
            touchDown = true;
        }
        // The id comes from where the finger lifts, not where it pressed, so dragging off a button
        // before release yields -1.
        if (touchDown && !Gdx.input.isTouched()) {
            touchDown = false;
            clearPressed();
            return hitTest(Gdx.input.getX(), viewport.getScreenHeight() - Gdx.input.getY());
        }
        return id;
    }

    public final void pressAt(float x, float y) {
        int length = areas.size();
        for (int i = 0; i < length; i++) {
            TouchArea region = (TouchArea) areas.get(i);
            if (region.contains(x, y)) {
                region.pressed = true;
            }
        }
    }

    /**
     * Disabled areas are skipped. SpriteBatch.draw must be called between the batch's begin and
     * end.
     */
    public final void render() {
        TouchArea region;
        SpriteBatch batch = this.batch;
        int length = areas.size();
        for (int i = 0; i < length; i++) {
            region = (TouchArea) areas.get(i);
            if (region.enabled) {
                if (!region.pressed) {
                    batch.draw(region.drawRegion, region.position.x, region.position.y, region.size.x, region.size.y);
                } else {
                    // pressed areas are drawn slightly shrunk around their center
                    float deflationX = region.size.x * 0.09f;
                    // With 9 percent per axis, a 100x50 area draws at 91x45.5, offset by 4.5 and
                    // 2.25.
                    float deflationY = region.size.y * 0.09f;
                    batch.draw(region.drawRegion, region.position.x + deflationX / 2, region.position.y + deflationY / 2, region.size.x - deflationX, region.size.y - deflationY);
                }
            }
        }
    }
}
