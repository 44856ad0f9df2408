/*
 * Opens level select from the menu and checks what its buttons do and which star textures each
 * level button shows. Every test starts from a fresh launch, waits 1700 ms for the menu, then taps
 * 400,250 and waits 600 ms for level select. Button positions, such as 143,97 for level 1, are in
 * DeviceHost's 800x480 surface pixels.
 */
package com.torlarex.knockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
	DeviceHost host = new DeviceHost();

	@Before
	public void menu() throws Exception {
		host.launch();
		host.frames(1700);
	}

	void levelSelect() throws Exception {
		host.tap(400, 250);
		host.frames(600);
	}

	@Test
	public void anUnlockedLevelOpensItsLevel() throws Exception {
		levelSelect();
		host.tap(143, 97);
		assertTrue(host.game.getScreen() instanceof SlingshotScreen);
		assertEquals(1, host.level());
	}

	@Test
	public void aLockedLevelAndATapWithin500msOfTheLastDoNothing() throws Exception {
		levelSelect();
		// The button at 309,97 is locked, so the screen stays; the tap at 143,97 right after comes
		// within 500 ms and is ignored too.
		host.tap(309, 97);
		assertTrue(host.game.getScreen() instanceof LevelSelectScreen);
		host.tap(143, 97);
		assertTrue(host.game.getScreen() instanceof LevelSelectScreen);
		// Past 500 ms, the same tap opens the level.
		host.frames(500);
		host.tap(143, 97);
		assertTrue(host.game.getScreen() instanceof SlingshotScreen);
	}

	@Test
	public void theBackKeyAndTheBackButtonReturnToTheMenuAndFreeWhatTheScreensLeft() throws Exception {
		// Counted before either screen exists, so equality at the end shows that their textures
		// were disposed.
		int textures = Texture.getNumManagedTextures();
		levelSelect();
		host.back();
		assertTrue(host.game.getScreen() instanceof MenuScreen);
		levelSelect();
		// 48,432 is the back button drawn on level select.
		host.tap(48, 432);
		assertTrue(host.game.getScreen() instanceof MenuScreen);
		assertEquals(textures, Texture.getNumManagedTextures());
	}

	/** F, D and E for each full star, dim star and empty slot under the level's button. */
	String stars(LevelSelectScreen screen, String level) {
		// Level buttons are actors named by their number on the stage that handles input.
		Group button = ((Stage) Gdx.input.getInputProcessor()).getRoot().findActor(level);
		StringBuilder stars = new StringBuilder();
		// Child 1 of a button is the group holding its star images.
		for (Actor star : ((Group) button.getChildren().get(1)).getChildren()) {
			Object texture = ((TextureRegionDrawable) ((Image) star).getDrawable()).getRegion().getTexture();
			stars.append(texture == screen.starFull ? 'F' : texture == screen.starDim ? 'D' : texture == screen.starNone ? 'E' : '?');
		}
		return stars.toString();
	}

	@Test
	public void starsFollowTheStoredProgress() throws Exception {
		// Stored 3 gives three full stars, 1 gives one full and two dim, 0 gives all dim, and
		// level 4, never set, gives empty slots.
		ProgressStore progress = new ProgressStore();
		progress.setLevel(1, 3);
		progress.setLevel(2, 1);
		progress.setLevel(3, 0);
		levelSelect();
		LevelSelectScreen screen = (LevelSelectScreen) host.game.getScreen();
		assertEquals("FFF", stars(screen, "1"));
		assertEquals("FDD", stars(screen, "2"));
		assertEquals("DDD", stars(screen, "3"));
		assertEquals("EEE", stars(screen, "4"));
	}
}
