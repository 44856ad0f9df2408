/*
 * Each test launches a fresh DeviceHost and checks one rule by calling the game's classes directly
 * rather than going through the menu. Tests that use the atlas or a level first run 1700 frames,
 * as the menu tests do. The helper box compares a body's first polygon with pixel sizes, and
 * shootAt fires a set shot and runs the physics for two steps.
 */
package com.torlarex.knockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the game rests on, checked with the game running: storage, textures, scrolling, maps, contacts, sound. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	DeviceHost host = new DeviceHost();

	@Before
	public void start() {
		host.launch();
	}

	@Test
	public void aNewProgressStoreOpensLevelOneOnlyAndKeepsWhatIsSet() {
		ProgressStore progress = new ProgressStore();
		assertEquals(1, progress.getLevel(1));
		assertEquals(0, progress.getLevel(2));
		// A new store writes the local file fdsecnf.bin straight away, and it must be exactly 256
		// bytes long.
		assertEquals(256, Gdx.files.local("fdsecnf.bin").length());
		// After setLevel(5, 2), level 5 reads 3, both in this store and in fresh stores that read
		// the file back, and level 1 still reads 1.
		progress.setLevel(5, 2);
		assertEquals(3, progress.getLevel(5));
		assertEquals(3, new ProgressStore().getLevel(5));
		assertEquals(1, new ProgressStore().getLevel(1));
	}

	@Test
	public void splitDropsPartialTilesAndIndexesColumnThenRow() {
		// A 600 by 520 px texture fits 600/256 = 2 whole tiles across and 520/256 = 2 down, so the
		// 88 and 8 px leftovers are dropped. The first index is the column, so tiles[1][0] starts
		// at x 256 and tiles[0][1] at y 256.
		TextureRegion[][] tiles = TextureUtil.split(new Texture(new Pixmap(600, 520, Pixmap.Format.RGBA8888)));
		assertEquals(2, tiles.length);
		assertEquals(2, tiles[0].length);
		assertEquals(256, tiles[1][0].getRegionX());
		assertEquals(0, tiles[1][0].getRegionY());
		assertEquals(0, tiles[0][1].getRegionX());
		assertEquals(256, tiles[0][1].getRegionY());
		assertEquals(256, tiles[1][1].getRegionWidth());
	}

	@Test
	public void afterAFlingTheScrollPaneCentresTheNearestPageAndLeavesAnEdgeAlone() {
		// Two pages 950 wide, 50 apart, in an 800 wide view: the pane scrolls from 0 to 1150.
		SnapScrollPane pane = new SnapScrollPane();
		pane.content.add(new Actor()).size(950, 300);
		pane.content.add(new Actor()).size(950, 300);
		pane.setBounds(0, 0, 800, 480);
		pane.validate();
		// Each pair is the scroll before the fling and where it must settle. The page centres are
		// 475 and 1475 and the view is 800 wide. From 300 the view's centre is 700, nearest to
		// 475, so it settles at 75; from 600 the centre is 1000, nearest to 1475, so it settles at
		// 1075. 0 and 1150 are the two ends and stay put.
		float[][] flings = {{300, 75}, {600, 1075}, {0, 0}, {1150, 1150}};
		for (float[] fling : flings) {
			pane.setScrollX(fling[0]);
			pane.fling(0.1f, 0, 0);
			for (int i = 0; i < 5; i++) pane.act(0.05f);
			assertEquals(fling[1], pane.getScrollX(), 0.01f);
		}
	}

	/** Checks the body's box: its centre and size in metres, at 60 px per metre. */
	void box(Body body, BodyType type, float x, float y, float width, float height) {
		assertEquals(type, body.getType());
		Vector2 min = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE), max = new Vector2(-Float.MAX_VALUE, -Float.MAX_VALUE), v = new Vector2();
		PolygonShape shape = (PolygonShape) body.getFixtureList().first().getShape();
		for (int i = 0; i < shape.getVertexCount(); i++) {
			shape.getVertex(i, v);
			min.set(Math.min(min.x, v.x), Math.min(min.y, v.y));
			max.set(Math.max(max.x, v.x), Math.max(max.y, v.y));
		}
		// Vertices are in the body's own frame and its position is never added, so the expected
		// centre must lie in the shape's vertices themselves; only the first fixture is checked.
		assertEquals(x / 60, (min.x + max.x) / 2, 0.001f);
		assertEquals(y / 60, (min.y + max.y) / 2, 0.001f);
		assertEquals(width / 60, max.x - min.x, 0.001f);
		assertEquals(height / 60, max.y - min.y, 0.001f);
	}

	@Test
	public void mapRectanglesBecomeBodiesOfTheirLayersKind() throws Exception {
		host.frames(1700);
		TiledMap map = new TmxMapLoader().load("level_1.tmx");
		World world = new World(new Vector2(0, -10), true);
		TextureRegion region = host.game.atlas.findRegion("wood5");
		MapBodyLoader.setPixelsPerMeter(60);
		List<PhysicsSprite> woods = MapBodyLoader.loadBuildings(map, world, region);
		box(woods.get(0).body, BodyType.DynamicBody, 600, 175, 80, 10);
		assertEquals(80, woods.get(0).getWidth(), 0);
		assertEquals(10, woods.get(0).getHeight(), 0);
		List<Block> monsters = MapBodyLoader.loadMonsters(map, world);
		box(monsters.get(0).body, BodyType.DynamicBody, 620, 200, 40, 40);
		assertSame(monsters.get(0), monsters.get(0).body.getUserData());
		List<Ball> bottles = MapBodyLoader.loadBottles(map, world, region);
		box(bottles.get(0).body, BodyType.DynamicBody, 390, 275, 20, 50);
		List<PhysicsSprite> stones = MapBodyLoader.loadGroundVisible(map, world, region);
		box(stones.get(0).body, BodyType.StaticBody, 600, 160, 160, 20);
		// The four loaders made five bodies in all, and loadGround must add exactly one more.
		assertEquals(5, world.getBodyCount());
		MapBodyLoader.loadGround(map, world);
		assertEquals(6, world.getBodyCount());
	}

	/** Fires a full shot from x, y at the angle and lets the world run two steps. */
	void shootAt(SlingshotScreen screen, float x, float y, float angle) {
		screen.dragPos.set(x, y);
		screen.aimAngle = angle;
		screen.pullDistance = 100;
		screen.shoot();
		// Cleared after shoot, so the caller sees only a sound made during the two 1/60 s steps (6
		// velocity and 2 position iterations), not one made by firing.
		host.game.sounds.lastSoundId = 0;
		for (int i = 0; i < 2; i++) screen.world.step(0.01667f, 6, 2);
	}

	@Test
	public void aShotHittingAMonsterShowsAndSoundsTheHitAndOneHittingWoodOrABottleDoesNothing() throws Exception {
		host.frames(1700);
		host.game.showLevel("1");
		host.frame();
		SlingshotScreen screen = (SlingshotScreen) host.game.getScreen();
		Block monster = screen.monsters.get(0);
		shootAt(screen, 360, 275, 0);
		shootAt(screen, 575, 200, -MathUtils.HALF_PI);
		assertEquals(1, monster.state);
		assertEquals(0, host.game.sounds.lastSoundId);
		shootAt(screen, 580, 200, 0);
		assertEquals(0, monster.state);
		assertNotEquals(0, host.game.sounds.lastSoundId);
	}

	@Test
	public void nothingPlaysWhileSoundIsOff() {
		host.game.sounds.soundEnabled = false;
		host.game.sounds.playSound(SoundManager.SOUND_CLICK);
		assertEquals(0, host.game.sounds.lastSoundId);
		host.game.sounds.soundEnabled = true;
		host.game.sounds.playSound(SoundManager.SOUND_CLICK);
		assertNotEquals(0, host.game.sounds.lastSoundId);
	}

	@Test
	public void everyLevelFileOpensAsALevelWithItsPiecesStanding() throws Exception {
		host.frames(1700);
		for (int level = 1; level <= 25; level++) {
			host.game.showLevel("" + level);
			host.tap(404, 328);
			SlingshotScreen screen = (SlingshotScreen) host.game.getScreen();
			// Thirty frames are drawn straight through the renderer with the host's GL before the
			// level is checked.
			for (int i = 0; i < 30; i++) host.graphics.onDrawFrame(host.gl);
			assertEquals(GameState.PLAYING, screen.gameState);
			assertTrue(screen.ballCount >= 1 && screen.ballCount <= 9);
			assertFalse(screen.woods.isEmpty() || screen.stones.isEmpty() || screen.monsters.isEmpty() || screen.bottles.isEmpty());
			// After those frames no monster may have taken a hit and every bottle must show
			// exactly 1 bounce, so pieces that collide while the level settles fail the test, with
			// the level number as the message.
			for (Block monster : screen.monsters) assertEquals("level " + level, 0, monster.hitsTaken);
			for (Ball bottle : screen.bottles) assertEquals("level " + level, 1, bottle.bounces);
		}
	}
}
