/*
 * Runs one playable level of a slingshot game on libGDX and Box2D. show() loads the level's tiled
 * map, then builds the physics world, sprites, a pool of shot objects, the HUD buttons and the
 * input and contact handlers. render() steps the world once per frame and draws the scene. It
 * advances fired shots, monsters and bottles through numeric state counters, and a phase counter
 * decides whether the level fails or completes. HUD button releases are read directly in render
 * and switch gameState between playing, paused, failed and complete. dragTo, isOnSlingshot and
 * shoot hold the aiming and firing logic, and a rating is saved through ProgressStore when a level
 * is completed.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.TimeUtils;
import com.torlarex.knockdown.touch.TouchArea;
import com.torlarex.knockdown.touch.TouchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Game screen that plays one level: slingshot, monsters, bottles and the
 * pause, fail and complete menus.
 */
public final class SlingshotScreen implements Screen {

	/**
	 * Button ids given to each TouchArea and returned by hud.hitTest; render switches on them, so
	 * they must stay distinct and must never be -1, which means no hit.
	 */
	final int buttonPause = 1;
	final int buttonResume = 2;
	final int buttonRetry = 3;
	final int buttonMenu = 4;
	final int buttonNext = 5;
	TimedSprite ball;
	Matrix4 scaledProjection;
	/**
	 * Pixels per physics metre, e.g. 2 * unitScale = 120 px; the same value is passed to
	 * MapBodyLoader.setPixelsPerMeter, so layout and body conversion share one scale.
	 */
	static float unitScale = 60;
	List<PhysicsSprite> stones;
	List<PhysicsSprite> woods;
	List<Block> monsters;
	List<Ball> bottles;
	/**
	 * Pool of shot objects filled in show() with ballCount + 1 entries; shoot() takes
	 * balls.get(shotsUsed), so indices stay below ballCount.
	 */
	List<Brick> balls = new ArrayList<Brick>();
	private AssetManager assets;
	private TiledMap map;
	private OrthogonalTiledMapRenderer mapRenderer;
	private Box2DDebugRenderer debugRenderer;
	/**
	 * Set by dragTo and read by shoot: pullDistance is capped at 100 px and aimAngle is in
	 * radians.
	 */
	float pullDistance;
	float aimAngle;
	private Vector2 cloud1Pos, cloud2Pos, cloud1Speed, cloud2Speed;
	private long stateStartTime;
	private ShapeRenderer shapeRenderer;
	SpriteBatch batch;
	private TouchManager hud;
	TouchArea pauseButton, resumeButton, retryButton, menuButton, nextButton;
	protected long lastKeyTime;
	Texture background;
	TextureAtlas atlas;
	TextureRegion slingshotRegion, ballRegion, bottleRegion, stoneRegion, woodRegion, cloud1Region, cloud2Region,
			smileRegion, lostRegion;
	TextureRegion pauseIconRegion, playIconRegion, retryIconRegion, menuIconRegion, nextIconRegion;
	/**
	 * Digit images 0 to 9; render indexes this array with ballCount - shotsUsed, so that value
	 * must stay within 0..9.
	 */
	TextureRegion[] numberRegions = new TextureRegion[10];

	int capacity = 20;
	/**
	 * slingshotPos is (120, 150) px; slingshotBox (6, 30) is the offset used by isOnSlingshot;
	 * dragPos starts as a copy of the slingshot position.
	 */
	final Vector2 slingshotPos = new Vector2(2 * unitScale, 2.5f * unitScale), slingshotBox = new Vector2(
			0.1f * unitScale, 0.5f * unitScale), dragPos = slingshotPos.cpy();
	boolean isDragging = false, hasPendingShot = false;
	ProgressStore saveData;
	private String levelId = "";
	World world;
	boolean isRunning = true;
	Color textColor = new Color(0x2f / 255f, 0x19 / 255f, 0x0e / 255f, 1);
	BitmapFont font = new BitmapFont();
	final String pauseTitle = "GAME PAUSE", failTitle = "LEVEL FAIL", completeTitle = "LEVEL COMPLETE",
			excellentText = "Excellent", outOfStoneText = "Out of stone", dontBreakText = "Don't break the bottle",
			blankText = " ";
	/**
	 * Text for the overlay menu; measureTitles must run after either value changes, because the
	 * cached widths centre the text.
	 */
	String title = pauseTitle, message = excellentText;
	float titleWidth = 0f, messageWidth = 0f;
	/**
	 * ballCount is replaced in show() from the map; pauseDelay is the wait in milliseconds between
	 * detecting the end of a level and resolving it.
	 */
	int ballCount = 5, shotsUsed = 0, pauseDelay = 2000;
	KnockdownGame game;
	int gameState = GameState.PLAYING;
	/**
	 * Phase counter for ending a level: 0 watches, 1 stamps the time, 2 waits pauseDelay, 3
	 * resolves to fail or complete.
	 */
	int phase = 0;

	/**
	 * Creates the screen for the given level.
	 * 
	 * @param levelId
	 */
	public SlingshotScreen(KnockdownGame game, String levelId) {
		// levelId must parse as an integer; Integer.valueOf throws NumberFormatException
		// otherwise, here and in render.
		this.levelId = levelId;
		this.game = game;
		// bonus level
		if (isBonusLevel(Integer.valueOf(this.levelId))) {
			game.launcher.sendMessage(3);
		}
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
	}

	@Override
	public final void render(float delta) {
		game.camera.update();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Physics advances 0.01667 s per rendered frame while playing, whatever delta is, so
		// simulation speed follows the frame rate.
		if (gameState == GameState.PLAYING) world.step(0.01667f, 6, 2);
		// clouds
		float td = Gdx.graphics.getDeltaTime();
		// Clouds move 30 and 25 px per second using real frame time. Once a cloud is 300 px past
		// the right edge, it restarts at the negated result of randomInt(300, 950).
		cloud1Pos.x += cloud1Speed.x * td;
		if (cloud1Pos.x > Gdx.graphics.getWidth() + 300) {
			cloud1Pos.x = RandomUtil.randomInt(300, 950) * -1;
		}
		cloud2Pos.x += cloud2Speed.x * td;
		if (cloud2Pos.x > Gdx.graphics.getWidth() + 300) {
			cloud2Pos.x = RandomUtil.randomInt(300, 950) * -1;
		}
		// id of the button released in this frame, -1 if none
		TouchManager hud = this.hud;
		// A button acts only on release. justTouched marks a press, and the hit test runs on the
		// first frame the finger is up, using the last reported position.
		int hit = -1;
		if (Gdx.input.justTouched()) {
			float x = Gdx.input.getX(), //
					y = Gdx.input.getY();
			// Screen coordinates are mapped to an 800x480 HUD space with y flipped. For example, a
			// touch at (400, 240) on a 1600x960 screen becomes (200, 360).
			hud.pressAt(x / hud.viewport.getScreenWidth() * 800, //
					480 - y / hud.viewport.getScreenHeight() * 480);
			hud.touchDown = true;
		}
		if (hud.touchDown && !Gdx.input.isTouched()) {
			hud.touchDown = false;
			float x = Gdx.input.getX(), //
					y = Gdx.input.getY();
			float _x = x / hud.viewport.getScreenWidth() * 800, _y = 480 - y / hud.viewport.getScreenHeight() * 480;
			hud.clearPressed();
			hit = hud.hitTest(_x, _y);
		}
		if (hit != -1) {
			switch (hit) {
			case buttonMenu:
				// back to the menu
				int _t = Integer.valueOf(levelId);
				// An interstitial shows only when leaving a bonus level after it has failed or
				// completed; otherwise a banner shows. Every third level also loads a banner.
				if (isBonusLevel(_t) && (gameState == GameState.FAILED || gameState == GameState.COMPLETE)) {
					game.showInterstitial();
				} else {
					game.showBanner();
				}
				if (isThirdLevel(_t)) {
					game.loadBanner();
				}
				game.showMenu();
				break;
			case buttonResume:
				// resume
				game.hideBanner();
				resetButtons();
				gameState = GameState.PLAYING;
				break;
			case buttonRetry:
				// play this level again; this screen is disposed now
				game.showLevel(levelId);
				return;
			case buttonPause:
				// pause
				game.showBanner();
				showPauseMenu();
				gameState = GameState.PAUSED;
				break;
			case buttonNext:
				// next
				int lvl = Integer.valueOf(levelId);
				if (isBonusLevel(lvl)) {
					game.showInterstitial();
				}
				// Levels run up to 25; after level 25, next returns to the menu. The return skips
				// the rest of this frame once another level or the menu is shown.
				int nextLvl = lvl + 1;
				// max levels
				if (nextLvl <= 25) {
					game.showLevel("" + (nextLvl));
				} else {
					game.showBanner();
					game.showMenu();
				}
				// banner
				if (isThirdLevel(lvl)) {
					game.loadBanner();
				}
				return;
			default:
				break;
			}
		}
		if (gameState == GameState.PLAYING) {
			mapRenderer.render();
			// While shots remain, the idle ball sits centred on the slingshot, or on the drag
			// point while the player is dragging.
			if (shotsUsed < ballCount) {
				if (!isDragging) {
					float worldX = slingshotPos.x, worldY = slingshotPos.y;
					ball.setPosition(worldX - ball.getWidth() / 2, worldY - ball.getHeight() / 2);
				} else if (isDragging) {
					// ball not fired
					float worldX = dragPos.x, worldY = dragPos.y;
					ball.setPosition(worldX - ball.getWidth() / 2, worldY - ball.getHeight() / 2);
				}
			}
			batch.begin();
			game.viewport.apply();
			batch.draw(background, 0, 0);
			batch.draw(cloud1Region, cloud1Pos.x, cloud1Pos.y);
			batch.draw(cloud2Region, cloud2Pos.x, cloud2Pos.y);
			batch.draw(slingshotRegion, slingshotPos.x - 25, slingshotPos.y - 85, 50, 100);
			// fired balls
			for (Brick pb : balls) {
				SpriteBatch sb = batch;
				// already destroyed
				if (pb.hits == 4) {
					continue;
				}
				// The literal 60 matches unitScale and converts the body centre from metres to
				// pixels, minus half the sprite size.
				float x = 60 * pb.body.getWorldCenter().x - pb.width / 2, //
						y = 60 * pb.body.getWorldCenter().y - pb.height / 2;
				switch (pb.hits) {
				case 1:
					// flying
					sb.draw(pb.region, x, y, pb.width / 2, pb.height / 2, pb.width, pb.height, 1f, 1f,
							MathUtils.radiansToDegrees * pb.body.getAngle());
					// y below 70 px counts as reaching the ground; the shot then stays visible for
					// 1200 ms before its body is destroyed.
					if (y < 70) {
						pb.hits = 2;
						pb.timestamp = TimeUtils.millis();
					}
					break;
				case 2:
					// on the ground, removed after a while
					sb.draw(pb.region, x, y, pb.width / 2, pb.height / 2, pb.width, pb.height, 1f, 1f,
							MathUtils.radiansToDegrees * pb.body.getAngle());
					if (TimeUtils.millis() - pb.timestamp > 1200) {
						pb.hits = 3;
					}
					break;
				case 3:
					pb.hits = 4;
					// Bodies are destroyed here, after world.step has returned, and never inside a
					// physics callback.
					pb.body.getWorld().destroyBody(pb.body);
					break;
				default:
					break;
				}
			}
			// woods
			for (PhysicsSprite s : woods) {
				// Wood sprites follow their bodies each frame: the centre is scaled to pixels, and
				// the angle is converted from radians to degrees around the sprite's centre.
				s.setPosition(s.scale * s.body.getWorldCenter().x - s.getWidth() / 2,
						s.scale * s.body.getWorldCenter().y - s.getHeight() / 2);
				s.setOriginCenter();
				s.setRotation(MathUtils.radiansToDegrees * s.body.getAngle());
				s.draw(batch);
			}
			// stones
			int stoneCount = 0;
			for (PhysicsSprite s : stones) {
				s.draw(batch);
			}
			int hadMonsterHit = 0;
			// monsters
			for (Block blockTarget : monsters) {
				SpriteBatch sb = batch;
				boolean createBlock = false;
				// Monster states by hitsTaken: 0 alive and animated, 1 burning for 1200 ms, 2 body
				// destroyed and sound played, 3 gone. createBlock is read before this frame's
				// switch, so a monster that reaches 3 is counted on the next frame.
				if (blockTarget.hitsTaken == 3) {
					createBlock = true;
				} else {
					float x = blockTarget.scale * blockTarget.body.getWorldCenter().x - blockTarget.width / 2, //
							y = blockTarget.scale * blockTarget.body.getWorldCenter().y - blockTarget.height / 2;
					switch (blockTarget.hitsTaken) {
					case 0:
						// textureFrames[0] holds the hit frames and textureFrames[1] the idle
						// frames. frames toggles between 0 and 1 every 500 ms, and state 0
						// switches to idle after 30 rendered frames.
						sb.draw(blockTarget.textureFrames[blockTarget.state][blockTarget.frames], x, y, //
								blockTarget.width / 2, blockTarget.height / 2, blockTarget.width, blockTarget.height, //
								1f, 1f, MathUtils.radiansToDegrees * blockTarget.body.getAngle());
						if (TimeUtils.millis() - blockTarget.createdAt > 500) {
							blockTarget.createdAt = TimeUtils.millis();
							blockTarget.frames++;
							if (blockTarget.frames == 2) {
								blockTarget.frames = 0;
							}
						}
						if (blockTarget.state == 0) {
							blockTarget.stateTime++;
							// after 30 frames switch to the idle frames
							if (blockTarget.stateTime == 30) {
								blockTarget.state = 1;
							}
						}
						// monster fell down, start the fire effect
						if (y < 70) {
							blockTarget.hitsTaken = 1;
							blockTarget.createdAt = TimeUtils.millis();
							ParticleEmitter e = blockTarget.particles.getEmitters().first();
							e.setPosition(x, y);
							blockTarget.particles.start();
						}
						break;
					case 1:
						if ((TimeUtils.millis() - blockTarget.createdAt) > 1200) {
							// monster to destroy
							blockTarget.hitsTaken = 2;
						}
						sb.draw(blockTarget.textureFrames[blockTarget.state][blockTarget.frames], x, y, //
								blockTarget.width / 2, blockTarget.height / 2, blockTarget.width, blockTarget.height, //
								1f, 1f, MathUtils.radiansToDegrees * blockTarget.body.getAngle());
						// update
						ParticleEmitter e = blockTarget.particles.getEmitters().first();
						e.setPosition(x + blockTarget.width / 2, y + blockTarget.height / 2);
						blockTarget.particles.update(Gdx.graphics.getDeltaTime());
						blockTarget.particles.draw(sb);
						break;
					case 2:
						// monster destroyed
						blockTarget.hitsTaken = 3;
						blockTarget.body.getWorld().destroyBody(blockTarget.body);
						blockTarget.sounds.playSound(SoundManager.SOUND_COMPLETE);
						break;
					default:
						break;
					}
				}
				// monster destroyed
				if (createBlock) {
					hadMonsterHit++;
				}
				// update how many monsters are left to destroy
				if (blockTarget.hitsTaken == 0) {
					stoneCount++;
				}
			}
			// bottles
			boolean bottleFell = false;
			// Bottle states by bounces: 1 upright, 2 landed (glass sound) for 500 ms, 3 body
			// destroyed and broken set. Any broken bottle sets bottleFell, which fails the level
			// in phase 3.
			for (Ball bottle : bottles) {
				SpriteBatch sb = batch;
				// if state is destroyed no need to draw
				if (bottle.broken) {
					bottleFell = true;
					continue;
				}
				float x = bottle.scale * bottle.body.getWorldCenter().x - bottle.width / 2, //
						y = bottle.scale * bottle.body.getWorldCenter().y - bottle.height / 2;
				switch (bottle.bounces) {
				case 1:
					sb.draw(bottle.region, x, y, bottle.width / 2, bottle.height / 2, bottle.width, bottle.height, 1f,
							1f, MathUtils.radiansToDegrees * bottle.body.getAngle());
					// touched the ground
					if (y < 70) {
						bottle.bounces = 2;
						bottle.timestamp = TimeUtils.millis();
						bottle.sounds.playSound(SoundManager.SOUND_GLASS);
					}
					break;
				case 2:
					sb.draw(bottle.region, x, y, bottle.width / 2, bottle.height / 2, bottle.width, bottle.height, 1f,
							1f, MathUtils.radiansToDegrees * bottle.body.getAngle());
					if (TimeUtils.millis() - bottle.timestamp > 500) {
						// stop animating
						bottle.bounces = 3;
					}
					break;
				case 3:
					bottle.broken = true;
					bottle.body.getWorld().destroyBody(bottle.body);
					break;
				default:
					break;
				}
				// bottle fell, set state
				bottleFell = bottleFell || bottle.broken;
			}
			ball.draw(batch);
			// The remaining-shots counter: a ball icon at (6, 6) px and a digit at (36, 6) px. For
			// example, ballCount 5 with 2 shots used shows 3.
			batch.draw(ballRegion, 0.1f * unitScale, 0.1f * unitScale);
			batch.draw(numberRegions[ballCount - shotsUsed], 0.6f * unitScale, 0.1f * unitScale, 32, 32);
			// The HUD is drawn inside this batch's begin/end because the TouchManager was built
			// with the same SpriteBatch.
			hud.render();
			batch.end();
			// slingshot band
			if (shotsUsed < ballCount) {
				// The band draws two 3 px lines from 15 px on either side of the slingshot to
				// points 15 px above and below the drag position, and only while dragging.
				shapeRenderer.setProjectionMatrix(game.camera.projection);
				shapeRenderer.setTransformMatrix(game.camera.view);
				shapeRenderer.begin(ShapeType.Filled);
				if (isDragging) {
					shapeRenderer.setColor(textColor);
					shapeRenderer.rectLine(slingshotPos.x - 15, slingshotPos.y, dragPos.x, dragPos.y + 15, 3);
					shapeRenderer.rectLine(slingshotPos.x + 15, slingshotPos.y, dragPos.x, dragPos.y - 15, 3);
				}
				shapeRenderer.end();
			}
			switch (phase) {
			case 0:
				// all the monsters destroyed
				pauseDelay = 2000;
				// An empty monster list satisfies this at once, because 0 == 0.
				if (hadMonsterHit == monsters.size()) {
					phase = 1;
				}
				// hit bottles
				if (bottleFell) {
					phase = 1;
				}
				// out of stone
				if (shotsUsed >= ballCount && stoneCount > 0) {
					phase = 1;
					pauseDelay = 3500;
				}
				break;
			case 1:
				// pause time
				stateStartTime = TimeUtils.millis();
				phase = 2;
				break;
			case 2:
				// waiting state
				if (TimeUtils.millis() - stateStartTime > pauseDelay) {
					phase = 3;
				}
				break;
			case 3:
				// The order matters: a broken bottle wins over running out of shots, and both win
				// over completion. If no outcome holds, phase stays 3 and is checked again on the
				// next frame.
				boolean gameover = false;
				// broke a bottle
				if (bottleFell) {
					gameover = true;
					message = dontBreakText;
					showFailMenu();
					measureTitles();
				} else
					// out of stone
					if (shotsUsed >= ballCount && stoneCount > 0) {
						gameover = true;
						message = outOfStoneText;
						showFailMenu();
						measureTitles();
					}
				if (!gameover) {
					// level complete when all monsters are destroyed
					if (hadMonsterHit == monsters.size()) {
						game.showBanner();
						game.sounds.playSound(SoundManager.SOUND_LEVEL_COMPLETE);
						gameState = GameState.COMPLETE;

						title = completeTitle;
						message = excellentText;

						measureTitles();
						// level complete
						pauseButton.enabled = false;
						resumeButton.enabled = false;
						retryButton.enabled = true;
						menuButton.enabled = true;
						nextButton.enabled = true;
						retryButton.setPosition(5 * unitScale, 2 * unitScale);
						menuButton.setPosition(6.2f * unitScale, 2 * unitScale);
						nextButton.setPosition(7.4f * unitScale, 2 * unitScale);
						// rating
						int rating = 5 - shotsUsed;
						if (rating <= 0) {
							rating = 1;
						}
						if (rating > 3) {
							rating = 3;
						}
						int lvl = Integer.valueOf(levelId);
						// new record update
						int record = saveData.getLevel(lvl) - 1;
						if (rating > record) {
							saveData.setLevel(lvl, rating);
							// unlock next level
							int nextLevel = lvl + 1;
							if (saveData.getLevel(nextLevel) == 0) {
								saveData.setLevel(nextLevel, 0);
							}
						}
					}
				}
				break;
			default:
				break;
			}

		} else if (gameState == GameState.COMPLETE || gameState == GameState.FAILED || gameState == GameState.PAUSED) {
			// The overlay draws the background, then a dark grey panel from x 240 to 570 px over
			// the full 480 px height. Buttons and text follow, centred by the widths from
			// measureTitles.
			batch.begin();
			game.viewport.apply();
			batch.draw(background, 0, 0);
			batch.end();
			shapeRenderer.setProjectionMatrix(game.camera.projection);
			shapeRenderer.setTransformMatrix(game.camera.view);
			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(Color.DARK_GRAY);
			shapeRenderer.rect(4.0f * unitScale, 0.0f * unitScale, 5.50f * unitScale, 8.0f * unitScale);
			shapeRenderer.end();
			batch.begin();
			hud.render();
			// menu text
			font.draw(batch, title, (game.camera.viewportWidth - titleWidth) / 2, 7 * unitScale);
			font.draw(batch, message, (game.camera.viewportWidth - messageWidth) / 2, 6.5f * unitScale);
			if (gameState == GameState.COMPLETE) {
				batch.draw(smileRegion, 6.2f * unitScale, 3.5f * unitScale, 64, 64);
			} else if (gameState == GameState.FAILED) {
				batch.draw(lostRegion, 6.2f * unitScale, 3.5f * unitScale, 64, 64);
			}
			batch.end();
		}
		// back key pauses the game
		if (Gdx.input.isKeyPressed(Keys.BACK) && System.currentTimeMillis() - lastKeyTime > 300) {
			if (gameState == GameState.PLAYING) {
				showPauseMenu();
				gameState = GameState.PAUSED;
			}
			lastKeyTime = System.currentTimeMillis();
		}
	}

	/**
	 * Nothing is recomputed here; layout relies on game.viewport and game.camera.
	 */
	@Override
	public final void resize(int width, int height) {
	}

	private static final boolean isBonusLevel(int lvl) {
		// For example, 4 and 6 give true, while 2 and 5 give false.
		return lvl > 3 && lvl % 2 == 0;
	}

	private static final boolean isThirdLevel(int lvl) {
		return lvl % 3 == 0;
	}

	/**
	 * The in-play layout: only the pause button is enabled.
	 */
	private final void resetButtons() {
		pauseButton.enabled = true;
		resumeButton.enabled = false;
		retryButton.enabled = false;
		menuButton.enabled = false;
		nextButton.enabled = false;
	}

	/**
	 * Caches pixel widths of message and title for the current font, which render uses to centre
	 * each line on the camera width.
	 */
	private void measureTitles() {
		GlyphLayout layout = new GlyphLayout();
		layout.setText(font, message);
		messageWidth = layout.width;
		layout.setText(font, title);
		titleWidth = layout.width;
	}

	private final String levelFileName() {
		// Level "7" resolves to level_7.tmx through the internal file resolver set in show().
		return "level_" + levelId + ".tmx";
	}

	/** Whether the screen point lies in the grab area around the slingshot. */
	boolean isOnSlingshot(int x, int y) {
		// Screen y grows downward, so the band is flipped with the viewport height. With
		// slingshotBox (6, 30), the area is x in (6, 356) and y between height - 380 and height -
		// 30.
		float bottom = game.viewport.getScreenHeight() - (slingshotBox.y + 350);
		float top = game.viewport.getScreenHeight() - slingshotBox.y;
		return x > slingshotBox.x && x < slingshotBox.x + 350 && y > bottom && y < top;
	}

	/** Moves the pulled ball to the screen point, at most 100 units from the slingshot. */
	void dragTo(int x, int y) {
		dragPos.set(x, y);
		// The screen point is unprojected into world pixels. The angle points from the drag point
		// toward the slingshot. Rebuilding dragPos along that angle keeps the direction but caps
		// the length: a drag 200 px left becomes 100 px left at angle 0.
		game.viewport.unproject(dragPos);
		pullDistance = (float) Math.sqrt((slingshotPos.x - dragPos.x) * (slingshotPos.x - dragPos.x)
				+ (slingshotPos.y - dragPos.y) * (slingshotPos.y - dragPos.y));
		aimAngle = MathUtils.atan2(slingshotPos.y - dragPos.y, slingshotPos.x - dragPos.x);
		if (pullDistance > 100) {
			pullDistance = 100;
		}
		dragPos.set(slingshotPos.x + pullDistance * -MathUtils.cos(aimAngle),
				slingshotPos.y + pullDistance * -MathUtils.sin(aimAngle));
	}

	/** Fires the next ball, or ends the level when no balls are left. */
	void shoot() {
		// With no shots left, phase jumps straight to 3 and resolution runs on the next frame.
		if (shotsUsed >= ballCount) {
			phase = 3;
		} else {
			// The body stays at the origin while its circle (0.25 m radius, 15 px) is offset to
			// the drag point in metres, so the shot appears where it was held.
			CircleShape shape = new CircleShape();
			shape.setRadius(0.25f);
			shape.setPosition(new Vector2(dragPos.x / unitScale, dragPos.y / unitScale));
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.DynamicBody;
			Body body = world.createBody(bodyDef);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.density = 1;
			fixtureDef.shape = shape;
			fixtureDef.restitution = 0.7f;
			body.createFixture(fixtureDef);
			shape.dispose();
			// The speed is 20 m/s scaled by the pull fraction. Both parts pass through abs, so x
			// is never negative, and the sign of aimAngle picks up or down. For example, a pull of
			// 50 at 0.5 rad gives about (8.78, 4.79).
			float velocityX = Math.abs(-MathUtils.cos(aimAngle) * 20 * (pullDistance / 100));
			float velocityY = Math.abs(-MathUtils.sin(aimAngle) * 20 * (pullDistance / 100));
			if (aimAngle >= 0) {
				body.setLinearVelocity(velocityX, velocityY);
			} else {
				body.setLinearVelocity(velocityX, -velocityY);
			}
			// Links the body back to its pool Brick through user data, marks the Brick as flying,
			// and then advances shotsUsed.
			Brick shot = balls.get(shotsUsed);
			shot.body = body;
			shot.hits = 1;
			body.setUserData(shot);
			shotsUsed++;
			game.sounds.stopSound(SoundManager.SOUND_RUBBER);
			game.sounds.playSound(SoundManager.SOUND_SHOOT);
		}
	}

	private final void showPauseMenu() {
		// The pause layout enables resume, retry and menu; the text is a single space, and
		// measureTitles runs again.
		title = pauseTitle;
		message = blankText;
		measureTitles();
		pauseButton.enabled = false;
		resumeButton.enabled = true;
		retryButton.enabled = true;
		menuButton.enabled = true;
		nextButton.enabled = false;
		// Pause layout: resume, retry and menu side by side, 1.2 units apart.
		resumeButton.setPosition(5 * unitScale, 2 * unitScale);
		retryButton.setPosition(6.2f * unitScale, 2 * unitScale);
		menuButton.setPosition(7.4f * unitScale, 2 * unitScale);
	}

	private final void showFailMenu() {
		// Setting FAILED stops physics and the in-play drawing. Callers set message and call
		// measureTitles afterwards, because title changes here. Retry and menu sit at 335.4 and
		// 407.4 px.
		game.showBanner();
		game.sounds.playSound(SoundManager.SOUND_WRONG);
		gameState = GameState.FAILED;

		title = failTitle;
		pauseButton.enabled = false;
		resumeButton.enabled = false;
		retryButton.enabled = true;
		menuButton.enabled = true;
		nextButton.enabled = false;
		retryButton.setPosition(5.59f * unitScale, 2 * unitScale);
		menuButton.setPosition(6.79f * unitScale, 2 * unitScale);
	}

	@Override
	public final void show() {
		// Order matters: the world must exist before MapBodyLoader builds bodies, and
		// finishLoading blocks until the map is ready for its ballcount property and object
		// layers.
		saveData = new ProgressStore();
		// create world
		world = new World(new Vector2(0, -10), true);
		debugRenderer = new Box2DDebugRenderer();
		// The camera's combined matrix is copied and scaled by 60, so one unit equals one physics
		// metre.
		scaledProjection = new Matrix4(game.camera.combined);
		scaledProjection.scale(unitScale, unitScale, 1f);
		FileHandleResolver resolver = new InternalFileHandleResolver();
		assets = new AssetManager();
		// texture atlas
		assets.setLoader(Texture.class, new TextureLoader(resolver));
		assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
		// map
		FileHandleResolver resolver1 = new InternalFileHandleResolver();
		assets.setLoader(TiledMap.class, new TmxMapLoader(resolver1));
		assets.load(levelFileName(), TiledMap.class);
		// sprite
		{
			shapeRenderer = new ShapeRenderer();
			batch = new SpriteBatch();
		}
		assets.finishLoading();
		map = assets.get(levelFileName(), TiledMap.class);
		mapRenderer = new OrthogonalTiledMapRenderer(map, batch);
		mapRenderer.setView(game.camera);
		background = game.texture;
		atlas = game.atlas;
		slingshotRegion = atlas.findRegion("slingshot");
		ballRegion = atlas.findRegion("ballc32");
		bottleRegion = atlas.findRegion("bottle2");
		stoneRegion = atlas.findRegion("stone");
		woodRegion = atlas.findRegion("wood5");
		cloud1Region = atlas.findRegion("rcloud1");
		cloud2Region = atlas.findRegion("rcloud2");
		smileRegion = atlas.findRegion("smile");
		lostRegion = atlas.findRegion("lost");
		// numbers
		numberRegions[0] = atlas.findRegion("num0");
		numberRegions[1] = atlas.findRegion("num1");
		numberRegions[2] = atlas.findRegion("num2");
		numberRegions[3] = atlas.findRegion("num3");
		numberRegions[4] = atlas.findRegion("num4");
		numberRegions[5] = atlas.findRegion("num5");
		numberRegions[6] = atlas.findRegion("num6");
		numberRegions[7] = atlas.findRegion("num7");
		numberRegions[8] = atlas.findRegion("num8");
		numberRegions[9] = atlas.findRegion("num9");
		pauseIconRegion = atlas.findRegion("btnpause");
		playIconRegion = atlas.findRegion("btnplay");
		retryIconRegion = atlas.findRegion("btnigm2");
		menuIconRegion = atlas.findRegion("btnigm0");
		nextIconRegion = atlas.findRegion("btnigm1");
		// balls
		{
			// no. of balls
			// format {int}
			String lvlBalls = (String) map.getProperties().get("ballcount");
			if (lvlBalls != null) {
				ballCount = Integer.valueOf(lvlBalls);
			} else {
				ballCount = 7;
			}
		}
		for (int i = 0; i < ballCount + 1; i++) {
			Brick b = new Brick(ballRegion, ballRegion.getRegionWidth(), ballRegion.getRegionHeight());
			balls.add(b);
		}
		Gdx.input.setInputProcessor(new TouchHandler(this));
		// contact listener
		CollisionListener cl = new CollisionListener(this);
		world.setContactListener(cl);
		ball = new TimedSprite(ballRegion);
		// The scale must be set before the loaders run, so bodies are placed in metres.
		MapBodyLoader.setPixelsPerMeter(unitScale);
		woods = MapBodyLoader.loadBuildings(map, world, woodRegion);
		monsters = MapBodyLoader.loadMonsters(map, world);
		bottles = MapBodyLoader.loadBottles(map, world, bottleRegion);
		stones = MapBodyLoader.loadGroundVisible(map, world, stoneRegion);
		MapBodyLoader.loadGround(map, world);
		// lvl monster no. 1 2 3
		int monInt = RandomUtil.randomInt(1, 3);
		String lvlMonPic = String.valueOf(monInt);
		TextureRegion moni1 = atlas.findRegion("monst" + lvlMonPic + "idle1");
		TextureRegion moni2 = atlas.findRegion("monst" + lvlMonPic + "idle2");
		TextureRegion monhi1 = atlas.findRegion("monst" + lvlMonPic + "hit1");
		TextureRegion monhi2 = atlas.findRegion("monst" + lvlMonPic + "hit2");
		if (monInt == 3) {
			monhi2 = monhi1;
		}
		for (Block b : monsters) {
			// effects
			TextureAtlas atlas = this.atlas;
			ParticleEffect pe = new ParticleEffect();
			// Each monster gets its own ParticleEffect, loaded from the internal "fire" file with
			// images from the atlas, so burning monsters animate independently.
			pe.load(Gdx.files.internal("fire"), atlas);
			b.particles = pe;
			// [0]=monhi [1]=moni
			b.textureFrames[1][0] = moni1;
			b.textureFrames[1][1] = moni2;
			b.textureFrames[0][0] = monhi1;
			b.textureFrames[0][1] = monhi2;
			b.sounds = game.sounds;
		}
		for (Ball b : bottles) {
			b.sounds = game.sounds;
		}
		hud = new TouchManager(batch, game.viewport);
		// x/y
		pauseButton = new TouchArea(buttonPause, pauseIconRegion, 0 * unitScale, 6.95f * unitScale, 64, 64);
		resumeButton = new TouchArea(buttonResume, playIconRegion, 4.4f * unitScale, 2 * unitScale, 64, 64);
		retryButton = new TouchArea(buttonRetry, retryIconRegion, 5.6000004f * unitScale, 2 * unitScale, 64, 64);
		menuButton = new TouchArea(buttonMenu, menuIconRegion, 6.8f * unitScale, 2 * unitScale, 64, 64);
		nextButton = new TouchArea(buttonNext, nextIconRegion, 8f * unitScale, 2 * unitScale, 64, 64);
		resetButtons();
		// hud areas
		hud.addArea(pauseButton);
		hud.addArea(resumeButton);
		hud.addArea(retryButton);
		hud.addArea(menuButton);
		hud.addArea(nextButton);
		// game state
		gameState = GameState.PLAYING;
		int cloud1Posx = -RandomUtil.randomInt(0, 100), cloud1Posy = RandomUtil.randomInt(250, 450);
		int cloud2Posx = -RandomUtil.randomInt(90, 250), cloud2Posy = RandomUtil.randomInt(250, 500);
		// Both clouds start left of the screen at half its height; for example, a 480 px high
		// screen gives y 240.
		cloud1Pos = new Vector2(cloud1Posx, game.viewport.getScreenHeight() - game.viewport.getScreenHeight() / 2);
		cloud1Speed = new Vector2(30, 0);
		cloud2Pos = new Vector2(cloud2Posx, game.viewport.getScreenHeight() - game.viewport.getScreenHeight() / 2);
		cloud2Speed = new Vector2(25, 0);
		// How to play
		boolean firstTime = saveData.getLevel(2) == 0;
		if (firstTime) {
			title = "How To Play";
			message = "1. Shoot & KnockDown The Monsters.\n2. Don't Break The Bottle";
			measureTitles();
			pauseButton.enabled = false;
			resumeButton.enabled = true;
			retryButton.enabled = false;
			menuButton.enabled = false;
			nextButton.enabled = false;
			resumeButton.setPosition(6.2f * unitScale, 2 * unitScale);
			// pause with how to play
			gameState = GameState.PAUSED;
		}
	}

	@Override
	public final void dispose() {
		// Frees everything this screen created, including the map through the AssetManager. The
		// atlas and background come from game and are not disposed here.
		assets.dispose();
		world.dispose();
		batch.dispose();
		shapeRenderer.dispose();
		debugRenderer.dispose();
		font.dispose();
	}

	/**
	 * No work on hide, pause or resume; resources are released only in dispose.
	 */
	@Override
	public final void hide() {

	}

	@Override
	public final void pause() {

	}

	@Override
	public final void resume() {

	}

}
