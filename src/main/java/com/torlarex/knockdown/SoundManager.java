/*
 * Holds the sound effects in an array indexed by the SOUND_ ids, plus background music, a volume
 * and an on/off flag backed by the sound_pref preferences. playSound plays an effect at the
 * current volume only while sound is enabled and keeps the returned id. stopSound stops every
 * instance of that effect.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public final class SoundManager 
{
    Sound[] sounds;
    
    /**
     * These ids index the sounds array, so they must stay between 0 and SOUND_CLICK.
     */
    public static int SOUND_LEVEL_COMPLETE = 0;
    public static int SOUND_IMPACT = 1;
    public static int SOUND_FALL = 2;
    public static int SOUND_HIT = 3;
    public static int SOUND_RUBBER = 4;
    public static int SOUND_SHOOT = 5;
    public static int SOUND_COMPLETE = 6;
    public static int SOUND_WRONG = 7;
    public static int SOUND_GLASS = 8;
    public static int SOUND_CLICK = 9;
    
    // Music
    Music music;

    float volume = 1f;
    
    /**
     * This holds the id from the latest Sound.play call and is overwritten on each play.
     */
    long lastSoundId = 0;
    
    final String fileComplete1 = "complete1.wav";
    final String fileImpact = "impact.wav";
    final String fileFall = "fall.wav";
    final String fileHit = "hit.wav";
    final String fileRubber = "xd_rubber.wav";
    final String fileShoot = "xd_shoot.wav";
    final String fileComplete3 = "complete3.wav";
    final String fileWrong = "wrong.wav";
    final String fileGlassBreak = "glassbreak.wav";
    final String fileClick = "click_open.wav";

    // Music
    final String fileMusic = "lines_of_code.mp3";
    
    /**
     * The menu screen flips this flag and saves it under the key sound; while it is false,
     * playSound does nothing.
     */
    boolean soundEnabled = false;
    
	Preferences preferences;
    
	SoundManager() 
	{
	    // The preferences are opened in the constructor, so Gdx.app must exist before a
	    // SoundManager is built.
	    preferences = Gdx.app.getPreferences("sound_pref");
	    
	    // one slot per sound id
        sounds = new Sound[SOUND_CLICK+1];
	}
	
	/**
	 * File names are relative to the sounds folder, so impact.wav becomes sounds/impact.wav.
	 */
	static String resolvePath(String soundName) 
	{
        return "sounds/" + soundName;
    }
	
	public final void stopMusic()
	{
		music.stop();
	}
	
	public final void playSound(int sID) 
	{
        if (soundEnabled)
        {
        	lastSoundId = sounds[sID].play(volume);
        }
    }
	
	public final void stopSound(int sID) 
	{
    	sounds[sID].stop();
    }
}
