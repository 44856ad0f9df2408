/*
 * Launches the game once and follows it to the level select. The game view and the banner must be
 * the layout's first two children, with the banner visible. After 1000 frames a tap leads to the
 * menu while music is still silent; by frame 1600 music plays, and a tap at 400,250 then opens the
 * level select.
 */
package com.torlarex.knockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	DeviceHost host = new DeviceHost();

	@Test
	public void launcherShowsTheGameAndBannerAndTheLogoGivesWayToTheMenuWithMusic() throws Exception {
		host.launch();
		ViewGroup layout = (ViewGroup) host.graphics.getView().getParent();
		assertSame(host.graphics.getView(), layout.getChildAt(0));
		assertSame(host.launcher.adView, layout.getChildAt(1));
		assertEquals(View.VISIBLE, host.launcher.adView.getVisibility());

		host.frames(1000);
		host.tap(400, 250);
		assertTrue(host.game.getScreen() instanceof MenuScreen);
		assertFalse(host.game.sounds.music.isPlaying());

		host.frames(600);
		assertTrue(host.game.sounds.music.isPlaying());
		host.tap(400, 250);
		assertTrue(host.game.getScreen() instanceof LevelSelectScreen);
	}
}
