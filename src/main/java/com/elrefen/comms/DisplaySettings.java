/*
 * Holds one shared set of display values, reached through getInstance. Width and height start at
 * 720 and 600 and have both getters and setters. Mode, quality, rotation and the two offsets are
 * public fields that have setters only.
 */
package com.elrefen.comms;

public final class DisplaySettings {

	/**
	 * Created when the class loads, so every caller of getInstance shares these values and sees
	 * each other's changes.
	 */
	private static DisplaySettings INSTANCE = new DisplaySettings();
	
	// MEMBERS
		
	private int width = 720;
	private int height = 600;
	public int mode = 0;
	public int quality = 0;
	public int rotation = 0;
	public int offsetX = 0;
	public int offsetY = 0;
	
	// METHODS
	private DisplaySettings() { }
		
	public static DisplaySettings getInstance() {
		return INSTANCE;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}
	public final int getWidth() {
		return width;
	}
	public final void setQuality(int quality) {
		this.quality = quality;
	}
	public final int getHeight() {
		return height;
	}
	public final void setRotation(int rotation) {
		this.rotation = rotation;
	}
	public final void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}
	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
	public final void setWidth(int width) {
		this.width = width;
	}
	public final void setHeight(int height) {
		this.height = height;
	}
	
}
