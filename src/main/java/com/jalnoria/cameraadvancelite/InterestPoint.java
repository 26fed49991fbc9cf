/*
 * Adds a measure of distance between two located points.
 */
package com.jalnoria.cameraadvancelite;

public interface InterestPoint extends Clusterable{
	public double getDistance(InterestPoint other);
}
