package com.torlarex.knockdown;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * A ScrollPane that, once scrolling stops, centers the nearest page unless it rests at an edge.
 */
public final class SnapScrollPane extends ScrollPane 
{
	private boolean wasScrolling = false;
	Table content = new Table();

	public SnapScrollPane()
	{
		// The content is attached through super because this class's setWidget ignores calls.
		super(null);
		content.defaults().space(50);
		super.setWidget(content);
	}

	@Override
	public final void act(float delta)
	{
		super.act(delta);
		// The snap runs once, on the first act() after panning, dragging and flinging have all
		// stopped.
		if ((wasScrolling) && (!isPanning()) && (!isDragging()) && (!isFlinging()))
		{
			wasScrolling = false;
			float width = getWidth();
			float currentX = getScrollX();
			float maxX = getMaxX();
			if (currentX >= maxX || currentX <= 0) // We are at an edge; don't align.
				return;
			Array<Actor> cells = content.getChildren();
			float cellX = 0;
			float cellWidth = 0;
			if (cells.size <= 0)
				return;
			// pick the first child whose middle lies beyond the scroll position
			for (Actor c : cells)
			{
				cellX = c.getX();
				cellWidth = c.getWidth();
				// If no child's middle lies beyond the scroll position, the loop ends on the last
				// child.
				if (currentX < cellX + cellWidth * 0.5)
					break;
			}
			// center that child in the view
			float newX = cellX - (width - cellWidth) / 2;
			// Example: width 800 and cellWidth 600 give newX = cellX - 100, kept within 0..maxX.
			newX = MathUtils.clamp(newX, 0, maxX);
			setScrollX(newX);
		}
		else if (isPanning() || isDragging() || isFlinging())
		{
			wasScrolling = true;
		}
	}

	// The content table is set once in the constructor; other widgets are ignored.
	@Override
	public final void setWidget (Actor actor)
	{
	}

		/**
		 * Every page cell takes the pane's width, so one page fills the view.
		 */
		@Override
		public final void setWidth(float width) {
		super.setWidth(width);

		// content is assigned after the superclass constructor runs, so it is null if setWidth is
		// called during super().
		if (content != null) {
			for (Cell<?> cell : content.getCells()) {
				cell.width(width);
			}

			content.invalidate();
		}
		}
}
