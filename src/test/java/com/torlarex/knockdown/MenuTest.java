/*
 * Drives the main menu through DeviceHost taps and checks where each button leads. Before each
 * test a fresh host runs 1700 frames, after which the menu is the current screen. The tests then
 * read back the screen, the last click played, the activity the launcher started, or the sound
 * setting both in memory and in sound_pref.
 */
package com.torlarex.knockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	DeviceHost host = new DeviceHost();

	@Before
	public void menu() throws Exception {
		host.launch();
		host.frames(1700);
	}

	@Test
	public void playOpensTheLevelSelectOnRelease() throws Exception {
		host.touch(MotionEvent.ACTION_DOWN, 400, 250);
		// Pressing alone, even when held for 100 frames, must leave the menu in place; the screen
		// changes only on the release at the same point.
		host.frames(100);
		assertTrue(host.game.getScreen() instanceof MenuScreen);
		host.touch(MotionEvent.ACTION_UP, 400, 250);
		assertTrue(host.game.getScreen() instanceof LevelSelectScreen);
		// The click's SoundPool and the shadow's playedSounds list are not public, so reflection
		// reads them; the newest playback's left volume must be at most 1.
		SoundPool pool = ReflectionHelpers.getField(host.game.sounds.sounds[SoundManager.SOUND_CLICK], "soundPool");
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		assertTrue(played.get(played.size() - 1).leftVolume <= 1);
	}

	@Test
	public void infoShowsThePanelAndTheNextTapClosesIt() throws Exception {
		MenuScreen menu = (MenuScreen) host.game.getScreen();
		host.tap(752, 432);
		assertTrue(menu.infoVisible);
		host.tap(400, 250);
		assertFalse(menu.infoVisible);
		assertTrue(host.game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void developerAndRateOpenTheirStorePages() throws Exception {
		host.tap(656, 432);
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio",
				shadowOf(host.launcher).getNextStartedActivity().getDataString());
		host.tap(48, 432);
		assertEquals("https://play.google.com/store/apps/details?id=com.torlarex.knockdown",
				shadowOf(host.launcher).getNextStartedActivity().getDataString());
	}

	@Test
	public void soundButtonTurnsSoundOffForThisAndTheNextStartAndOnAgain() throws Exception {
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("sound_pref", 0);
		assertTrue(host.game.sounds.music.isPlaying());
		host.tap(752, 48);
		assertFalse(host.game.sounds.music.isPlaying());
		assertFalse(host.game.sounds.soundEnabled);
		assertFalse(saved.getBoolean("sound", true));

		// A second host reads the same sound_pref file, so it must start with sound off and its
		// music silent; its tap turns sound back on and saves true.
		DeviceHost next = new DeviceHost();
		next.launch();
		next.frames(1700);
		assertFalse(next.game.sounds.soundEnabled);
		assertFalse(next.game.sounds.music.isPlaying());
		next.tap(752, 48);
		assertTrue(next.game.sounds.soundEnabled);
		assertTrue(saved.getBoolean("sound", false));
	}
}
