/*
 * Handles the start of Box2D contacts where one body's entity has type 3. The other body's user
 * data is cast to Block, marked hit, and an impact sound plays through the owning screen's game.
 * The other three callbacks do nothing.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

final class CollisionListener implements ContactListener 
{
	final SlingshotScreen owner;

	CollisionListener(SlingshotScreen slingshotScreen) 
	{
		owner = slingshotScreen;
	}

	@Override
	public final void beginContact(Contact contact) 
	{
		Fixture fa = contact.getFixtureA();
		Fixture fb = contact.getFixtureB();
		// Bodies without an entity give null, so each side is checked before its type or cast is
		// used.
		Entity a = (Entity) fa.getBody().getUserData();
		Entity b = (Entity) fb.getBody().getUserData();		

		// an entity of type 3 hits the other body; only blocks react
		if (a!=null && a.type == 3)
		{
			if (fb.getBody().getUserData()!=null) 
			{
				// The cast runs before the sound, so a non-Block partner throws ClassCastException
				// before either onHit or playSound, and the exception is dropped.
				try 
				{
					((Block)b).onHit();
					owner.game.sounds.playSound(SoundManager.SOUND_IMPACT);
				} 
				catch (ClassCastException e) 
				{
					
				}
			}
		}
		else if (b!=null && b.type == 3 && fa.getBody().getUserData()!=null)
		{
			// This is the same handling as above with the roles of A and B swapped.
			try 
			{
				((Block)fa.getBody().getUserData()).onHit();
				owner.game.sounds.playSound(SoundManager.SOUND_IMPACT);
			} 
			catch (ClassCastException e) 
			{
				
			}
		}
	}

	@Override
	public final void endContact(Contact contact) 
	{
		
	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) 
	{
		
	}

	@Override
	public final void preSolve(Contact contact, Manifold manifold) 
	{
		
	}
}
