/*
 * Plays level 1 through DeviceHost's taps and drags, checking shots, end states, stored progress
 * and the panel buttons. Setup opens level 1 from level select and taps 404,328 to leave the How
 * To Play panel. hit() and miss() are drags from the slingshot, and end waits up to 8 seconds for
 * play to stop. Panel buttons share the row at y 328, and the same spot acts differently on each
 * panel.
 */
package com.torlarex.knockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.Texture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Level 1: the slingshot at 120,330; the monster falls to a shot pulled back at 15 degrees. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	DeviceHost host = new DeviceHost();
	SlingshotScreen screen;

	@Before
	public void levelOne() throws Exception {
		host.launch();
		host.frames(1700);
		host.tap(400, 250);
		host.frames(600);
		host.tap(143, 97);
		screen = (SlingshotScreen) host.game.getScreen();
		assertEquals("How To Play", screen.title);
		host.tap(404, 328);
		assertEquals(GameState.PLAYING, screen.gameState);
	}

	void hit() throws Exception {
		// 23,356 is about 100 px from 120,330 at 15 degrees below level, so the pull sits at its
		// cap.
		host.drag(120, 330, 23, 356);
	}

	void miss() throws Exception {
		// 22,313 is about 99 px away, 10 degrees above level.
		host.drag(120, 330, 22, 313);
	}

	void end(int state) throws Exception {
		assertTrue(host.until(() -> screen.gameState != GameState.PLAYING, 8000));
		assertEquals(state, screen.gameState);
	}

	@Test
	public void aDragFromTheSlingshotFiresOnReleaseWithThePullCappedAt100() throws Exception {
		host.touch(MotionEvent.ACTION_DOWN, 120, 330);
		// 0,480 is about 192 px away, so both the pull and the drag point are held at 100.
		host.touch(MotionEvent.ACTION_MOVE, 0, 480);
		assertEquals(100, screen.pullDistance, 0.01f);
		assertEquals(100, screen.dragPos.dst(screen.slingshotPos), 0.01f);
		assertEquals(0, screen.shotsUsed);
		// The shot fires on release, not while moving.
		host.touch(MotionEvent.ACTION_UP, 0, 480);
		assertEquals(1, screen.shotsUsed);
	}

	@Test
	public void aReleaseThatDidNotStartOnTheSlingshotFiresNothing() throws Exception {
		host.drag(600, 100, 500, 150);
		assertEquals(0, screen.shotsUsed);
	}

	@Test
	public void knockingEveryMonsterOffCompletesAfterTheDelayStoresThreeStarsAndNextOpensLevelTwo() throws Exception {
		hit();
		// After the hit lands, 1.5 s more shows that the level is not yet complete.
		assertTrue(host.until(() -> screen.monsters.get(0).hitsTaken > 0, 3000));
		host.frames(1500);
		assertEquals(GameState.PLAYING, screen.gameState);
		end(GameState.COMPLETE);
		assertEquals("LEVEL COMPLETE", screen.title);
		assertEquals("Excellent", screen.message);
		// One shot stores 4 for level 1 and unlocks level 2 with 1.
		assertEquals(4, screen.saveData.getLevel(1));
		assertEquals(1, screen.saveData.getLevel(2));
		host.tap(476, 328);
		assertEquals(2, host.level());
	}

	@Test
	public void theRatingIsFiveMinusTheShotsUnlessABetterOneIsStored() throws Exception {
		miss();
		miss();
		hit();
		end(GameState.COMPLETE);
		assertEquals(3, screen.saveData.getLevel(1));

		screen.saveData.setLevel(1, 3);
		// 332,328 on the complete panel replays level 1 as a new SlingshotScreen, so the field is
		// read again.
		host.tap(332, 328);
		screen = (SlingshotScreen) host.game.getScreen();
		miss();
		miss();
		hit();
		end(GameState.COMPLETE);
		assertEquals(4, screen.saveData.getLevel(1));
	}

	@Test
	public void aFallenBottleFails() throws Exception {
		// Pulled about 100 px at 35 degrees below level, a shot that brings down a bottle.
		host.drag(120, 330, 38, 387);
		end(GameState.FAILED);
		assertEquals("LEVEL FAIL", screen.title);
		assertEquals("Don't break the bottle", screen.message);
	}

	@Test
	public void runningOutOfStonesWithMonstersStandingFails() throws Exception {
		miss();
		miss();
		miss();
		end(GameState.FAILED);
		assertEquals("LEVEL FAIL", screen.title);
		assertEquals("Out of stone", screen.message);
	}

	@Test
	public void thePauseButtonAndTheBackKeyPauseAndResumeGoesOn() throws Exception {
		// 32,31 is the pause button.
		host.tap(32, 31);
		assertEquals(GameState.PAUSED, screen.gameState);
		assertEquals("GAME PAUSE", screen.title);
		assertEquals(View.VISIBLE, host.launcher.adView.getVisibility());
		host.tap(332, 328);
		assertEquals(GameState.PLAYING, screen.gameState);
		assertEquals(View.GONE, host.launcher.adView.getVisibility());
		// The back key pauses too.
		host.back();
		assertEquals(GameState.PAUSED, screen.gameState);
		host.tap(332, 328);
		assertEquals(GameState.PLAYING, screen.gameState);
	}

	@Test
	public void theRetryButtonReplaysTheLevelFreeingTheLastAndTheMenuButtonGoesToTheMenu() throws Exception {
		int textures = Texture.getNumManagedTextures();
		host.tap(32, 31);
		host.tap(404, 328);
		// 404,328 on the pause panel retries with a new screen for level 1, and the texture count
		// shows that the old one freed its textures.
		assertNotSame(screen, host.game.getScreen());
		assertEquals(1, host.level());
		assertEquals(textures, Texture.getNumManagedTextures());
		screen = (SlingshotScreen) host.game.getScreen();
		host.tap(404, 328);
		host.tap(32, 31);
		host.tap(476, 328);
		assertTrue(host.game.getScreen() instanceof MenuScreen);
		assertEquals(View.VISIBLE, host.launcher.adView.getVisibility());
	}

	@Test
	public void aBonusLevelShowsTheInterstitialWhenItIsLeft() throws Exception {
		// Opens level 4 directly; one frame switches the screen.
		host.game.showLevel("4");
		host.frame();
		screen = (SlingshotScreen) host.game.getScreen();
		host.tap(404, 328);
		host.drag(120, 330, 33, 380);
		end(GameState.FAILED);
		// Leaving with 439,328 raises the toast count from 0 to 1, as message 2 does in AdsTest.
		assertEquals(0, ShadowToast.shownToastCount());
		host.tap(439, 328);
		assertTrue(host.game.getScreen() instanceof MenuScreen);
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
