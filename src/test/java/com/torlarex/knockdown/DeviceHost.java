/*
 * Each command ends by printing line(), a one-line snapshot read from the launcher, the
 * Robolectric shadows and, on a level screen, the SlingshotScreen fields. Frames are driven by
 * hand: frame() calls onDrawFrame and then idles the main looper, so posted runnables and handler
 * messages run between frames. The other tests reuse launch, the touch and key helpers and the
 * frame helpers. launch must run first, since every other method uses the fields it sets.
 */
package com.torlarex.knockdown;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.google.android.gles_jni.GLStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs AndroidLauncher under Robolectric and does the rest of the device's part. It
 * hands the game a surface of 800x480, renders a frame about every 16 ms and plays the input named
 * by -Dinput=FILE, one command a line (wait MS, tap X Y, drag X1 Y1 X2 Y2, back; # starts a
 * comment; surface pixels, y down), printing one line of what the player sees after each.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHost {
	AndroidLauncher launcher;
	KnockdownGame game;
	AndroidGraphics graphics;
	GL10 gl;
	long downTime;

	@Test
	public void start() throws Exception {
		launch();
		String input = System.getProperty("input");
		if (input == null) {
			run("wait 2000");
		} else {
			for (String command : Files.readAllLines(Paths.get(input))) run(command);
		}
	}

	/** Starts the launcher as Android does and gives its game view a surface. */
	void launch() {
		// Registers an empty MediaInfo for every data source, since the MediaPlayer shadow needs
		// one for each source the game opens.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// setup() takes the activity through create, start, resume and visible, as launching it on
		// a device would.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		game = (KnockdownGame) launcher.getApplicationListener();
		graphics = (AndroidGraphics) launcher.getGraphics();
		// One object serves as GL20 for libGDX and as the GL10 passed to every surface and frame
		// callback.
		Object glStandIn = GLStandIn.create();
		graphics.setGL20((GL20) glStandIn);
		gl = (GL10) glStandIn;
		graphics.onSurfaceCreated(gl, null);
		// 800x480 is the space that every tap and drag coordinate is given in.
		graphics.onSurfaceChanged(gl, 800, 480);
	}

	/** Plays one command and prints its line; blank lines and comments print nothing. */
	void run(String command) throws Exception {
		// 'tap 143 97 # level 1' becomes [tap, 143, 97]; a blank or comment-only line becomes ['']
		// and returns without printing.
		String[] w = command.replaceAll("#.*", "").trim().split("\\s+");
		int[] n = new int[w.length];
		// n[0] stays unused; every argument must be an integer, or parseInt throws.
		for (int i = 1; i < w.length; i++) n[i] = Integer.parseInt(w[i]);
		switch (w[0]) {
		case "": return;
		case "wait": frames(n[1]); break;
		case "tap": tap(n[1], n[2]); break;
		case "drag": drag(n[1], n[2], n[3], n[4]); break;
		case "back": back(); break;
		default: throw new IllegalArgumentException("unknown command: " + command);
		}
		System.out.println(line());
	}

	void frame() throws InterruptedException {
		graphics.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
		// The 16 ms sleep keeps wall time between frames near that of a 60 Hz device.
		Thread.sleep(16);
	}

	/** Renders frames for about ms milliseconds. */
	void frames(long ms) throws InterruptedException {
		// Bounded by wall time, so the number of frames depends on how long each one takes.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) frame();
	}

	/** Renders frames until done holds, for at most ms milliseconds; tells whether it holds. */
	boolean until(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
		// done is checked before each frame, so nothing renders when it already holds.
		for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end;) frame();
		return done.getAsBoolean();
	}

	void touch(int action, float x, float y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		// Later moves and the up reuse the down's time, as the events of one real gesture do.
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		// Three frames let the game act on each event before the next arrives.
		for (int i = 0; i < 3; i++) frame();
	}

	void tap(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Five evenly spaced moves; from 120,330 to 23,356 the first is at 100.6,335.2.
		for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	void back() throws InterruptedException {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (int i = 0; i < 3; i++) frame();
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		for (int i = 0; i < 3; i++) frame();
	}

	/** The level number of the level screen, which keeps it private. */
	int level() throws ReflectiveOperationException {
		// levelId is private and holds a String, so it is read by reflection and parsed.
		java.lang.reflect.Field levelId = SlingshotScreen.class.getDeclaredField("levelId");
		levelId.setAccessible(true);
		return Integer.parseInt((String) levelId.get(game.getScreen()));
	}

	String line() throws ReflectiveOperationException {
		StringBuilder line = new StringBuilder(game.getScreen().getClass().getSimpleName());
		line.append(" banner=").append(launcher.adView.getVisibility() == View.VISIBLE ? "visible" : "gone");
		line.append(" interstitial=").append(launcher.interstitial.isLoaded() ? "loaded" : "none");
		line.append(" shown=").append(ShadowToast.shownToastCount());
		// Takes every activity started since the previous line, so each URL prints once.
		for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null;) line.append(" url=").append(i.getData());
		line.append(" sound=").append(game.sounds.soundEnabled ? "on" : "off");
		if (game.getScreen() instanceof SlingshotScreen) {
			SlingshotScreen screen = (SlingshotScreen) game.getScreen();
			int level = level(), state = screen.gameState;
			int monsters = 0, bottles = 0;
			// Counts monsters with hitsTaken 0 and bottles with bounces exactly 1.
			for (Block monster : screen.monsters) if (monster.hitsTaken == 0) monsters++;
			for (Ball bottle : screen.bottles) if (bottle.bounces == 1) bottles++;
			// Any state other than the first three prints as FAILED.
			line.append(" level=").append(level).append(" state=").append(state == GameState.PLAYING ? "PLAYING"
					: state == GameState.PAUSED ? "PAUSED" : state == GameState.COMPLETE ? "COMPLETE" : "FAILED");
			line.append(" title=\"").append(screen.title).append("\" message=\"")
					.append(screen.message.replace("\n", " / ")).append('"');
			line.append(" shots=").append(screen.shotsUsed).append('/').append(screen.ballCount);
			line.append(" monsters=").append(monsters).append(" bottles=").append(bottles);
			line.append(" progress=").append(screen.saveData.getLevel(level)).append(" next=")
					.append(screen.saveData.getLevel(level + 1));
		}
		return line.toString();
	}
}
