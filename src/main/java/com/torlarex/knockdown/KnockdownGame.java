package com.torlarex.knockdown;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Game root holding the assets, camera, sounds and screens that all screens share.
 */
public final class KnockdownGame extends Game {
	// references to required stuff
	// held in one place
	public TextureAtlas atlas;
	public Texture texture;
	
	public OrthographicCamera camera;
	public Viewport viewport;
	
	// used to issue advertising messages
	MessageSender launcher;
	
	public AssetManager assets;
	// references to screens are kept here
	SlingshotScreen levelScreen;
	MenuScreen menuScreen;
	LevelSelectScreen playScreen;
	// sound manager for whole game
	public SoundManager sounds;
	
public KnockdownGame(MessageSender l) {
	launcher = l;
}

/**
 * Disposes the level select screen if one exists, but leaves levelScreen as it is.
 */
public final void showMenu() {
	System.gc();
	if(playScreen != null) {
		playScreen.dispose();
		playScreen = null;
	}
	menuScreen = new MenuScreen(this, MenuScreen.STATE_MENU);
	setScreen(menuScreen);
}

// starts a level from the given file
public final void showLevel(String file) {
	// The banner stays hidden while a level is being played.
	hideBanner();
	System.gc();
	// stop music with level start
	sounds.stopMusic();
	
	// On the first level start there is no previous screen to dispose.
	if(levelScreen != null) {
		// firsttime screen is null - no disposal
		levelScreen.dispose();
		levelScreen = null;
	}
	if(playScreen != null) {
		playScreen.dispose();
		playScreen = null;
	}
	
	levelScreen = new SlingshotScreen(this, file);
	setScreen(levelScreen);
}

public final void showPlayScreen() {
	System.gc();
	
	// Disposes whatever screen is current, which must not be null here.
	Screen current = getScreen();
	current.dispose();

	playScreen = new LevelSelectScreen(this);
	setScreen(playScreen);
	playScreen.resetClickTimer();
}

/**
 * The codes sent by these methods must match the MessageHandler switch.
 */
public final void showBanner() {
	launcher.sendMessage(1);
}

public final void hideBanner() {
	launcher.sendMessage(0);
}

public final void loadBanner() {
	launcher.sendMessage(4);
}

public final void showInterstitial() {
	launcher.sendMessage(2);
}


@Override
public final void create () {
	// initialize physics
	Box2D.init();
	
	// initialize input and catch return key
	Gdx.input.setCatchBackKey(true);
	
	int w = Gdx.graphics.getWidth(); 
	int h = Gdx.graphics.getHeight();
	// ar*w equals h, so the camera starts out h by h; for example, a 1280x720 screen gives 720.
	// FitViewport.apply then sets the camera to the 800x480 world.
	float ar = (float)h/(float)w;
	
	// now deal with the viewport
	camera = new OrthographicCamera(ar*w, h);
	// we must focus camera at center of the world
	// 800x480 world
	camera.position.set(400, 240, 0);
	camera.update();
	
	// fixed 800x480 virtual resolution
	viewport = new FitViewport(800, 480, camera);
	viewport.setScreenWidth(w);
	viewport.setScreenHeight(h);
	viewport.apply();
	
	// create a resolver
	ResolutionFileResolver.Resolution[] resolutions = new ResolutionFileResolver.Resolution[]{
			new ResolutionFileResolver.Resolution(320, 480, "small"),
			new ResolutionFileResolver.Resolution(480, 800, "medium"),
			new ResolutionFileResolver.Resolution(600, 1024, "high"),
			new ResolutionFileResolver.Resolution(720, 1280, "high"),
	};
    ResolutionFileResolver resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);
    // init assets from selected resolution
    assets = new AssetManager();
    // Only Texture loads go through the resolver.
    assets.setLoader(Texture.class, new TextureLoader(resolver));
    
    // declare sounds etc
    sounds = new SoundManager();
    sounds.sounds[SoundManager.SOUND_LEVEL_COMPLETE] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("complete1.wav"), FileType.Internal));
    sounds.sounds[SoundManager.SOUND_IMPACT] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("impact.wav"), FileType.Internal));
    sounds.sounds[SoundManager.SOUND_FALL] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("fall.wav"), FileType.Internal));

    sounds.sounds[SoundManager.SOUND_HIT] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("hit.wav"), FileType.Internal));

	sounds.sounds[SoundManager.SOUND_RUBBER] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("xd_rubber.wav"), FileType.Internal));
	sounds.sounds[SoundManager.SOUND_SHOOT] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("xd_shoot.wav"), FileType.Internal));
	sounds.sounds[SoundManager.SOUND_COMPLETE] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("complete3.wav"), FileType.Internal));
	sounds.sounds[SoundManager.SOUND_WRONG] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("wrong.wav"), FileType.Internal));
	sounds.sounds[SoundManager.SOUND_GLASS] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("glassbreak.wav"), FileType.Internal));
	sounds.sounds[SoundManager.SOUND_CLICK] = Gdx.audio.newSound(Gdx.files.getFileHandle(SoundManager.resolvePath("click_open.wav"), FileType.Internal));
    
	// load background music
	sounds.music = Gdx.audio.newMusic(Gdx.files.getFileHandle(SoundManager.resolvePath("lines_of_code.mp3"), FileType.Internal));
	// load from preferences
	// get sound... setting
	sounds.soundEnabled = sounds.preferences.getBoolean("sound", true);
	
    // go to loader screen
    menuScreen = new MenuScreen(this, MenuScreen.STATE_LOAD);
    setScreen(menuScreen);
}

@Override
public final void resize(int width, int height) {
	// The screens hear of it, and the 800x480 world is stretched over the new size as in create.
	super.resize(width, height);
	viewport.setScreenWidth(width);
	viewport.setScreenHeight(height);
	viewport.apply();
}

}
