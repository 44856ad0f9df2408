/*
 * Shows a horizontally scrolling grid of level buttons and a back icon over a stretched
 * background. show() must run before render() or dispose(), since it creates the progress store,
 * textures, skin, stage and touch overlay those use. Each button's name holds its level number as
 * text, which the shared click listener parses. A progress value above zero marks a level unlocked
 * and also sets its star count. render() draws the background and overlay, then the stage, then
 * polls the back key and overlay touches, and either one returns to the menu.
 */
package com.torlarex.knockdown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.torlarex.knockdown.touch.TouchArea;
import com.torlarex.knockdown.touch.TouchManager;

public final class LevelSelectScreen implements Screen
{
	/**
	 * One instance is added to every level button and tells levels apart by the clicked button's
	 * name.
	 */
	public ClickListener levelClickListener;
	
	private Skin skin;

	private Stage stage;
	private Table rootTable;
	
	//assets
	Texture background;
	
	SpriteBatch batch = null;
	private TouchManager overlay = null;

	KnockdownGame game;
	protected long lastBackTime;
	
	/**
	 * The click listener reads and updates this, ignoring clicks within 500 ms of the previous
	 * one.
	 */
	protected long lastClickTime;
	ProgressStore progress;
	
	/**
	 * This is the back icon's touch area id, matched against the value handleTouch returns in
	 * render().
	 */
	final int toMenu = 1;
	
	private Texture uiTexture;
	private TextureRegion[][] uiRegions;
	
	Texture starFull;
	Texture starDim;
	Texture starNone;
	
	LevelSelectScreen(KnockdownGame game) 
	{
		levelClickListener = new LevelClickListener(this);
		this.game = game;
		lastClickTime = System.currentTimeMillis();
	}
	
	/**
	 * The button stacks a tinted background with the number label, then adds a row of three 32 px
	 * star images below. It needs skin, progress and the star textures from show().
	 */
	private Button createLevelButton(int level)
	{
		Table subTab;
		Button button = new Button(skin);
		// Clear the default button backgrounds so only the stacked image shows.
		ButtonStyle style = button.getStyle();
		style.down = null;
		style.up = null;
		Label label = new Label(Integer.toString(level), skin);
		label.setFontScale(2);
		label.setAlignment(Align.center);
		
		int lvlProgress = progress.getLevel(level);
		
		// unlocked levels get the green background
		if (lvlProgress>0)
		{
			button.stack(new Image(skin.getDrawable("topunlock")), label).expand().fill();
		}
		else
		{
			button.stack(new Image(skin.getDrawable("top")), label).expand().fill();
		}
		
		subTab = new Table();
		subTab.defaults().pad(5);
		
		// three star slots: (progress - 1) filled stars, or empty slots for a locked level
		if ((lvlProgress-1)>=0)
		{
			// With progress p of 1 or more, p - 1 stars are full. For p = 3, i = 0 and 1 pass 2 >
			// i, so it gives full, full, dim; p = 1 gives three dim stars.
			for (int i=0; i<3; i++)
			{
				if ((lvlProgress-1)>i)
				{
					subTab.add(new Image(starFull)).width(32).height(32);
				}
				else
				{
					subTab.add(new Image(starDim)).width(32).height(32);
				}
			}
		}
		else
		{
			// Progress of 0 or less means a locked level, shown with three empty slots.
			for (int i=0; i<3; i++)
			{
				subTab.add(new Image(starNone)).width(32).height(32);
			}
		}
		
		
		button.row();
		button.add(subTab).height(30);
		
		// LevelClickListener reads this name back with Integer.valueOf to find the level.
		button.setName(Integer.toString(level));
		
		button.addListener(levelClickListener);
		
		return button;		
	}
	
	public final void resetClickTimer()
	{
		lastClickTime = System.currentTimeMillis();
	}
	
	@Override
	public final void dispose() 
	{
		// This frees what show() created, so show() must have run first.
		levelClickListener = null;
		stage.dispose();
		skin.dispose();
		batch.dispose();
		background.dispose();
		starFull.dispose();
		starDim.dispose();
		starNone.dispose();
	}

	@Override
	public final void hide() 
	{
		
	}

	@Override
	public final void pause()
	{
		
	}

	@Override
	public final void render(float delta) 
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.camera.update();
		Gdx.gl.glClearColor(1.0f, 1.0f, 171.0f, 1.0f);

		batch.begin();
		// The background is stretched to the viewport's screen size, whatever the texture's own
		// size.
		batch.draw(background, 0, 0, game.viewport.getScreenWidth(), game.viewport.getScreenHeight());
		overlay.render();
		batch.end();
		
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		
		// MENU BACK KEY
		if (Gdx.input.isKeyPressed(Keys.BACK))
		{
			// use a timer to avoid double-clicks
			if (System.currentTimeMillis()-lastBackTime>300)
			{
				game.showMenu();
				// Restarting the 300 ms window stops a held back key from calling showMenu every
				// frame.
				lastBackTime = System.currentTimeMillis();		
			}
		}

		// The code treats -1 as no area touched and any other value as the id of the touched area.
		int touch = overlay.handleTouch();
		if (touch != -1 ) 
		{
			game.sounds.playSound(SoundManager.SOUND_CLICK);
			switch (touch)
			{
			case toMenu: 
				game.showMenu();
				break;
			default:
				break;
			}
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
	public final void show() 
	{
		// Progress must exist before the buttons below are built, because createLevelButton
		// queries it.
		progress = new ProgressStore();
		lastClickTime = System.currentTimeMillis();
		
		batch = new SpriteBatch();
		background = new Texture(Gdx.files.internal("mmbg.png"));
		
		starFull = new Texture(Gdx.files.internal("star32.png"));
		starDim = new Texture(Gdx.files.internal("star32bw.png"));
		starNone = new Texture(Gdx.files.internal("empty32.png"));
		
		// SKINNED INTERFACE =======================================
		stage = new Stage();

		skin = new Skin(Gdx.files.internal("uiskin.json"));

		// Tinted drawables for locked and unlocked level buttons.
		skin.add("top", skin.newDrawable("default-round", Color.NAVY), Drawable.class);
		skin.add("topunlock", skin.newDrawable("default-round", Color.GREEN), Drawable.class);

		skin.add("star-filled", skin.newDrawable("white", Color.YELLOW), Drawable.class);
		skin.add("star-unfilled", skin.newDrawable("white", Color.GRAY), Drawable.class);		
		
		// The stage gets the input for buttons and scrolling, while the back icon is polled
		// through the overlay in render().
		Gdx.input.setInputProcessor(stage);
		
		rootTable = new Table();
		stage.addActor(rootTable);
		rootTable.setFillParent(true);
		
		// A 0.1 s fling ends quickly, letting SnapScrollPane snap to the nearest page.
		SnapScrollPane scrollPane = new SnapScrollPane();
		scrollPane.setFlingTime(.1f);
		
		// spacing between the pages
		if (scrollPane.content != null)
		{
			// The default spacing set here also applies to the pages added below.
			scrollPane.content.defaults().space(25);
			for (Cell cell : scrollPane.content.getCells())
			{
				cell.space(25);
			}
			scrollPane.content.invalidate();
		}
		
		// countProgress counts real levels up to 25, while tripleRunner numbers every slot. Two
		// pages of 3 rows by 5 make 30 slots, so numbers 26 to 30 become hidden buttons.
		int countProgress = 0;
		int tripleRunner = 0;
		
		for (int k=0; k < 2; k++) // number of paginations
		{
			Table subTab = new Table().pad(50, 60, 150, 60);
			subTab.defaults().pad(10, 20, 10, 20);
			
			for (int j=0; j < 3; j++) // number of rows
			{
				subTab.row();
				for (int i=0; i < 5; i++)
				{
					if (countProgress < 25)
					{
						tripleRunner++;
						subTab.add(createLevelButton(tripleRunner)).expand().fill();
						countProgress++;
					}
					else
					{
						// placeholder that keeps the grid layout
						tripleRunner++;
						// Invisible placeholders keep the last page's grid the same size as a full
						// page.
						Button tmpButton = createLevelButton(tripleRunner);
						tmpButton.setVisible(false);
						subTab.add(tmpButton).expand().fill();
					}
				} // end for - level
			} // end for - vertical
			
			// Each page fills the pane's height, and SnapScrollPane.setWidth sets every page cell
			// to the pane's width.
			scrollPane.content.add(subTab).expandY().fillY();
		}
		
		rootTable.add(scrollPane).expand().fill();
		
		// BACK BUTTON
		
		uiTexture = game.assets.get("ui_packed.png");
		// The packed UI texture is cut into a grid of regions, and region [0][2] serves as the
		// back icon.
		uiRegions = TextureUtil.split(uiTexture);
		
		overlay = new TouchManager(batch, game.viewport);
		// The back icon is a 96 by 96 area at the origin with id toMenu.
		TouchArea back = new TouchArea(toMenu, uiRegions[0][2], 0, 0, 96, 96);
		overlay.addArea(back);
		
	}
}
