/*
 * Checks TouchManager.hitTest on two overlapping 100 by 100 areas with no device. x 0 on the left
 * edge and x 150 on the right edge both give -1, and the later-added area wins the overlap. Once
 * disabled, that area matches nothing, so 120,120, inside only it, gives -1.
 */
package com.torlarex.knockdown;

import static org.junit.Assert.assertEquals;

import com.torlarex.knockdown.touch.TouchArea;
import com.torlarex.knockdown.touch.TouchManager;

import org.junit.Test;

public class TouchManagerTest {
	@Test
	public void edgesMissDisabledAreasNeverMatchAndTheLastAddedWins() {
		TouchManager manager = new TouchManager(null, null);
		TouchArea below = new TouchArea(1, null, 0, 0, 100, 100);
		TouchArea above = new TouchArea(2, null, 50, 50, 100, 100);
		manager.addArea(below);
		manager.addArea(above);
		assertEquals(1, manager.hitTest(10, 10));
		assertEquals(2, manager.hitTest(75, 75));
		assertEquals(-1, manager.hitTest(0, 10));
		assertEquals(-1, manager.hitTest(150, 75));
		above.enabled = false;
		assertEquals(1, manager.hitTest(75, 75));
		assertEquals(-1, manager.hitTest(120, 120));
	}
}
