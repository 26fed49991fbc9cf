/*
 * Gives an object a position as an array of float coordinates.
 */
package com.jalnoria.cameraadvancelite;

public interface Clusterable {
	public float[] getLocation();
}
