package com.torlarex.knockdown;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Handles taps on level buttons, reading the level number from the tapped actor's name.
 */
final class LevelClickListener extends ClickListener 
{
	final LevelSelectScreen screen;
	
	LevelClickListener(LevelSelectScreen levelSelectScreen) 
	{
		screen = levelSelectScreen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) 
	{
		// The click sound plays even for taps that are then ignored or locked.
		screen.game.sounds.playSound(SoundManager.SOUND_CLICK);

		// ignore clicks that follow the previous one too quickly
		if ((System.currentTimeMillis()-screen.lastClickTime)>500)
		{
			// only the first 25 levels can be opened, and only once unlocked
			if (Integer.valueOf(event.getListenerActor().getName())<=25)
			{
				if (screen.progress.getLevel(Integer.valueOf(event.getListenerActor().getName()))>0)
				{
					screen.game.showLevel(event.getListenerActor().getName());
				}
			}
			// The timer resets only on a tap that passes the 500 ms check, so rapid taps don't
			// keep extending the block.
			screen.lastClickTime = System.currentTimeMillis();
		}
	}
}
