package com.torlarex.knockdown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedOutputStream;

// stores level progress, one byte per level
public final class ProgressStore {
	/**
	 * One byte per level: 0 means not opened, and setLevel stores 1 + s.
	 */
	byte[] levels = new byte[256];
	BufferedOutputStream stream = null;
	FileHandle file;
ProgressStore() {
	file = Gdx.files.local("fdsecnf.bin");
			if(file.exists()) {
				// The array takes the file's length, so a short file limits which level numbers
				// are valid.
				levels = file.readBytes();
			} else {
				// reset and write
				// we start with the first level open
				resetLevels();
				save();
			}
}

private void resetLevels() {
	int n = 256;
	for(int i = 0; i < n; i++) {
		levels[i] = 0;
	}
	levels[0] = 1;
}

// n is the 1-based level number
public final void setLevel(int n, int s) {
	// n runs from 1 to 256. s must stay between 0 and 126 to fit in a positive byte; for example,
	// s = 3 stores 4.
	levels[n-1] = (byte)(1 + s);
	save();
}

private final void save() {
	// append is false, so the whole file is rewritten on every change.
	file.writeBytes(levels, false);
}

public final int getLevel(int n) {
	// The raw signed byte is returned, so stored values above 127 read back as negative.
	return levels[n - 1];
}
	
}
