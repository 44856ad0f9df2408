/*
 * Runs the title menu as a small state machine. STATE_LOAD queues assets and moves to STATE_WAIT,
 * which shows a logo until 1.5 s have passed since show(). It then binds the assets, lays out the
 * touch icons and switches to STATE_MENU. In the menu, render() polls the TouchManager each frame
 * and acts on the returned id: starting play, opening the info overlay, opening web pages, or
 * toggling sound. A sound toggle swaps the icon, saves the preference and starts or stops the
 * music. While the info overlay is up, a touch only closes it.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.Align;
import com.torlarex.knockdown.touch.TouchArea;
import com.torlarex.knockdown.touch.TouchManager;

public final class MenuScreen implements Screen {
	// Some globals
	public static int STATE_LOAD = 1;
	public static int STATE_WAIT = 2;
	public static int STATE_MENU = 3;
	// -------------------------------------------------------------------------------------------

	private SpriteBatch batch;
	private Texture logo;
	private Texture background;
	private Texture buttonTexture;
	private Texture uiTexture;
	private TextureRegion[][] uiRegions;
	/**
	 * show() sets this when the loading screen first appears, and render() measures the 1.5 s wait
	 * from it.
	 */
	private long loadStartTime;

	private TouchManager layer = null;
	private TouchArea soundToggle;
	private ShapeRenderer shapes;
	
	// -------------------------------------------------------------------------------------------

	// the "enums" for layer!
	final int buttonPlay = 1;
	/**
	 * Like buttonPlay, these ids are handed to TouchArea and come back from handleTouch. Being
	 * final ints with constant values lets them serve as case labels in render().
	 */
	final int buttonInfo = 2;
	final int buttonDeveloper = 3;
	final int buttonRate = 4;
	final int buttonSound = 5;

	/**
	 * Copied from game.sounds.soundEnabled in layoutButtons and written back to it when the sound
	 * icon is toggled.
	 */
	private boolean soundOn = true;
	
	String appInfo;
	BitmapFont font;

	// -------------------------------------------------------------------------------------------
	// other vars
	boolean infoVisible = false;
	
	/**
	 * Reference to the game instance. We use it to change the current screen.
	 */
	private KnockdownGame game;

	/**
	 * Current state (for multistate menu).
	 */
	private int state;

	/**
	 * Constructor. Creates the menu screen in the given initial state.
	 *
	 * @param game
	 */
	public MenuScreen(KnockdownGame game, int state) {
		this.game = game;
		this.state = state;
	}

	// -------------------------------------------------------------------------------------------

	private void loadAssets() {
		
		// preload assets
		game.assets.load("mmbg.png", Texture.class);
		game.assets.load("button_256.png", Texture.class);
		game.assets.load("ui_packed.png", Texture.class);
		
		// The gameplay atlas and background are queued only while the game lacks them, so later
		// calls don't load them again.
		if (game.atlas==null) game.assets.load("gp.atlas", TextureAtlas.class);
		if (game.texture==null) game.assets.load("bg3.png", Texture.class); 

		// This text is drawn in the info overlay.
		appInfo = Gdx.files.internal("app_info.txt").readString();
	}
	
	/**
	 * finishLoading blocks until every queued asset is ready, so the get calls below find loaded
	 * entries; loadAssets must come first.
	 */
	private void bindAssets() {
		// bind assets from the manager
		game.assets.finishLoading();
		background = game.assets.get("mmbg.png");
		buttonTexture = game.assets.get("button_256.png");
		uiTexture = game.assets.get("ui_packed.png");
		
		if (game.atlas==null) game.atlas = game.assets.get("gp.atlas");				
		if (game.texture==null) game.texture = game.assets.get("bg3.png");
		
		// split the UI element's pool
		uiRegions = TextureUtil.split(uiTexture);
		
	}
	
	/**
	 * The play area is 256 px, centred on the button texture's size and 10 px below centre. For
	 * example, on an 800 by 480 screen with a 256 px texture it sits at (272, 102). The 96 px
	 * icons go at (width-96, height-96) for sound, (width-96, 0) for info, (width-192, 0) for
	 * developer and (0, 0) for rate.
	 */
	private void layoutButtons() {
		// create the play button (icon)
		TouchArea btnPlay = new TouchArea(buttonPlay, uiRegions[2][0],
        		(game.viewport.getScreenWidth() -buttonTexture.getWidth()) / 2,
        		(game.viewport.getScreenHeight()- buttonTexture.getHeight())/ 2-10, 256, 256);
		
		// create the sound toggle button
		soundToggle = new TouchArea(buttonSound, uiRegions[2][1],
				game.viewport.getScreenWidth()-96,
				game.viewport.getScreenHeight()-96, 96, 96);
		
		// create the Info button
		TouchArea btnInfo = new TouchArea(buttonInfo, uiRegions[0][1],
				game.viewport.getScreenWidth()-96,
				0, 96, 96);
		
		// create the Developer page button
		TouchArea btnDeveloper = new TouchArea(buttonDeveloper, uiRegions[1][2], 
				game.viewport.getScreenWidth()-96*2,
				0, 96, 96);
		
		// create the Rate button
		TouchArea btnRate = new TouchArea(buttonRate, uiRegions[1][1], 0, 0, 96, 96);
		
		// restore the saved sound state
		soundOn = game.sounds.soundEnabled;
		// The toggle starts with the sound-on region and switches to the off region when sound was
		// disabled.
		if (soundOn==false) soundToggle.setRegion(uiRegions[1][0]);

		// add elements to the touch manager
		layer.addArea(btnPlay);
		layer.addArea(soundToggle);
		layer.addArea(btnInfo);
		layer.addArea(btnDeveloper);
		layer.addArea(btnRate);
	}
	
	// -------------------------------------------------------------------------------------------
	
	@Override
	public final void dispose() {
		// Textures fetched from game.assets stay with the asset manager, so only the objects
		// created here with new are disposed.
		font.dispose();
		shapes.dispose();
		batch.dispose();
	}

	@Override
	public final void hide() {
		
	}

	@Override
	public final void pause() {
		
	}

	@Override
	public final void render(float delta) {
		// first: loading
		if (state==STATE_LOAD || state==STATE_WAIT) {
			// Assets are queued on the first frame only, because the state moves on to STATE_WAIT
			// at once.
			if (state==STATE_LOAD) {
				state = STATE_WAIT;
				
				loadAssets();
			}
			
			// The logo stays for at least 1500 ms after show(), and bindAssets then blocks for
			// anything still loading.
			if (System.currentTimeMillis() - loadStartTime > 1500) {				
				bindAssets();
				
				layoutButtons();
				
				state = STATE_MENU;
				
				// start the music
				SoundManager sounds = game.sounds;
				if (sounds.soundEnabled==true)
				{
					sounds.music.play();
				}
				
			}
		}
		// ------------------------------------------------------------------------------------------------
		// second: handle menu layer touches
		if (infoVisible==false) {
			// Touches are handled before drawing. In the loading states the layer has no areas
			// yet, so no button fires.
			int touch = layer.handleTouch();
			if (touch != -1 ) {
				game.sounds.playSound(SoundManager.SOUND_CLICK);
				switch (touch) {					
				// Returning skips the rest of this frame once the screen changes.
				case buttonPlay: game.showPlayScreen(); return;
				case buttonInfo: infoVisible = true; break;
				case buttonDeveloper: Gdx.net.openURI("https://play.google.com/store/apps/developer?id=Example+Studio"); break;
				case buttonRate: Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.torlarex.knockdown"); break;
				case buttonSound:
					if (soundOn==true)
					{
						soundOn = false;
						soundToggle.setRegion(uiRegions[1][0]);
					}
					else
					{
						soundOn = true;
						soundToggle.setRegion(uiRegions[2][1]);
					}
					
					SoundManager sounds = game.sounds;
					
					// The choice is saved under the key sound and flushed at once, so it survives
					// a restart.
					sounds.preferences.putBoolean("sound", soundOn);
					sounds.preferences.flush();
					
					sounds.soundEnabled = soundOn;
					
					if (sounds.soundEnabled==false) sounds.stopMusic();
					else sounds.music.play();
					break;
				}
			}
		} else {
			// While the overlay is shown, the menu icons ignore input and any new touch just hides
			// it.
			if (Gdx.input.justTouched()) infoVisible = false;
		}

		// ------------------------------------------------------------------------------------------------
		// clear the screen
		game.camera.update();
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// rendering (all) ---------------------------------------------------------------------------
		batch.begin();
		if (state==STATE_LOAD || state==STATE_WAIT) { // loading screen
			// The logo is drawn centred, 20 px above the middle.
			batch.draw(logo,
				   (game.viewport.getScreenWidth() -logo.getWidth())  /  2,
				   (game.viewport.getScreenHeight()-logo.getHeight()) /  2+20
			);
		} else if (state==STATE_MENU) { // menu screen

			batch.draw(background,// menu background itself
					0, 0,
					game.viewport.getScreenWidth(),
					game.viewport.getScreenHeight()
				); 				
			
			layer.render(); // menu buttons (icons)
		}
		batch.end();
		
		// information layover
		if (infoVisible==true)
		{
			shapes.setProjectionMatrix(game.camera.projection);
			shapes.setTransformMatrix(game.camera.view);

			shapes.begin(ShapeType.Filled);
			shapes.setColor(Color.DARK_GRAY);
			// The panel is a dark strip 500 px wide starting at x 150 and spanning the full screen
			// height.
			shapes.rect(150, 0, 500, game.viewport.getScreenHeight());
			shapes.end();
			
			batch.begin();		
			
			// The text wraps in a 350 px column centred horizontally, with its top 20 px below the
			// screen's top edge.
			font.draw(batch, appInfo, (game.viewport.getScreenWidth()-350f)/2f, (game.viewport.getScreenHeight()-20), 350, Align.center, true);

			batch.end();
		}
		
	}
	
	@Override
	public final void resize(int width, int height)
	{
		
	}
	
	@Override
	public final void resume() 
	{
		
	}

	@Override
	public final void show() {
		// The font and shape renderer are recreated on each show, matching dispose.
		font = new BitmapFont();
		shapes = new ShapeRenderer();
		
		// check if the app was loaded already
		if (layer == null) {
			// show loading screen
			game.assets.load("logo_x.png", Texture.class);
			// Only the logo is loaded synchronously, so the loading screen can draw it on the
			// first frame.
			game.assets.finishLoading();
			logo = game.assets.get("logo_x.png");				
			
			// create batch for our menu handler
			batch = new SpriteBatch();
			
			// create the menu handler
			layer = new TouchManager(batch, game.viewport);
			
			loadStartTime = System.currentTimeMillis();
			
		}

		// if the app was already loaded, goto menu (instant)
		if (state==STATE_MENU) {
			// Opening straight in STATE_MENU skips the wait: assets are queued, bound and the
			// icons laid out in one step.
			loadAssets();
			bindAssets();
			layoutButtons();
		}
	}
}
