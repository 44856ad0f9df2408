package com.torlarex.knockdown;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class TextureUtil {
	
	// splits a texture into a grid of 256x256 regions
	public static TextureRegion[][] split(Texture img) {
		// Integer division drops partial tiles at the right and bottom edges, so 600x300 gives 2x1
		// tiles. The result is indexed [column][row].
		final int WIDTH = img.getWidth()/256;
	    final int HEIGHT = img.getHeight()/256;
	    // region size
	    // it is always 256
	    final int twidth = 256;
	    final int theight = 256;
		
		TextureRegion[][] tiles;
		int a, b = 0;

        tiles = new TextureRegion[WIDTH][HEIGHT];

        for (a = 0; a < WIDTH; a++) 
        	for (b = 0; b < HEIGHT; b++) 
        		tiles[a][b] = new TextureRegion(img, a*twidth, b*theight, twidth, theight);
		return tiles;
	}
	
}
