/*
 * Turns touches into slingshot aiming while the owning screen is PLAYING. touchDown records
 * whether the touch began on the slingshot, drags move the aim point, and touchUp fires and resets
 * the aim point to the slingshot. In other states, events are consumed without effect.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.InputAdapter;

final class TouchHandler extends InputAdapter 
{
	final SlingshotScreen owner;
	
	TouchHandler(SlingshotScreen shotScreen) 
	{
		owner = shotScreen;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) 
	{
		if (owner.gameState==GameState.PLAYING)
		{
			owner.hasPendingShot = owner.isOnSlingshot(x, y);
			// isRunning marks a fresh touch for the first drag that follows.
			owner.isRunning = true;
			return true;
		}
		else
		{
			return true;
		}
	}
	
	@Override
	public final boolean touchDragged(int x, int y, int pointer) 
	{
		if (owner.gameState==GameState.PLAYING)
		{
			if (owner.hasPendingShot==true)
			{
				// first drag after touching down
				if (owner.isRunning)
				{
					// Clearing the flag limits the rubber sound to the first drag of a touch, and
					// stopping it before playing restarts it instead of layering it.
					owner.isRunning = false;
					// sound
					owner.game.sounds.stopSound(SoundManager.SOUND_RUBBER);
					owner.game.sounds.playSound(SoundManager.SOUND_RUBBER);
				}				
				
				owner.isDragging = true;
				owner.dragTo(x, y);
			}
		}
		return true;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) 
	{
		if (owner.gameState==GameState.PLAYING) 
		{	
			if (owner.hasPendingShot==true) 
			{
				owner.isDragging = false;
				// Clearing the pending flag makes later drags and releases do nothing until the
				// next touch on the slingshot.
				owner.hasPendingShot = false;

				// shoot the ball
				owner.shoot();
				
				// reset the icon location
				owner.dragPos.set(owner.slingshotPos.cpy());
			}
		}
		return true;
	}
}
