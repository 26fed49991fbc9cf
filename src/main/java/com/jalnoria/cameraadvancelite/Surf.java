package com.jalnoria.cameraadvancelite;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * SURF interest points of the vertical strip minX..maxX of a picture: determinant-of-Hessian
 * maxima found with box filters at several scales, each described by 64 upright values.
 * Point coordinates are relative to the strip.
 */
public class Surf
{
	private static final int OCTAVES = 3;
	// Minimum Hessian determinant (intensities in 0..1) of an interest point
	private static final float THRESHOLD = 0.0008f;
	// A match is kept when its distance is below RATIO times that of the second best candidate
	private static final double RATIO = 0.5;

	private IntegralImage img;
	private ArrayList<Point> points = new ArrayList<Point>();

	public static class Point implements InterestPoint
	{
		int x, y;
		boolean bright;
		float[] descriptor;

		public float[] getLocation() { return descriptor; }

		public double getDistance(InterestPoint other)
		{
			float[] d = other.getLocation();
			double sum = 0;
			for (int i = 0; i < descriptor.length; i++) { sum += (descriptor[i] - d[i]) * (descriptor[i] - d[i]); }
			return Math.sqrt(sum);
		}
	}

	public Surf(Bitmap image, int minX, int maxX)
	{
		img = new IntegralImage(image, minX, maxX);
		for (int o = 0; o < OCTAVES; o++)
		{
			// Octave o samples every 2^o pixels with filters of 4 sizes
			int step = 1 << o, w = img.getWidth() / step, h = img.getHeight() / step;
			int[] size = new int[4];
			float[][][] det = new float[4][w][h];
			for (int s = 0; s < 4; s++)
			{
				size[s] = 3 * ((2 << o) * (s + 1) + 1);
				for (int x = 0; x < w; x++)
					for (int y = 0; y < h; y++) { det[s][x][y] = hessian(x * step, y * step, size[s], true); }
			}
			for (int s = 1; s < 3; s++)
			{
				int m = size[s + 1] / 2 / step + 1;
				for (int x = m; x < w - m; x++)
					for (int y = m; y < h - m; y++)
					{
						if (det[s][x][y] > THRESHOLD && isMax(det, s, x, y))
						{
							Point p = new Point();
							p.x = x * step;
							p.y = y * step;
							p.bright = hessian(p.x, p.y, size[s], false) < 0;
							p.descriptor = describe(p.x, p.y, 1.2f * size[s] / 9);
							points.add(p);
						}
					}
			}
		}
	}

	// Sum of the w x h box whose top left pixel is (x, y)
	private float box(int x, int y, int w, int h)
	{
		return ImageTransformUtils.BoxIntegral(img, y, x, h, w);
	}

	// Box-filter approximation of the Hessian at (x, y) for a filter of size L: its determinant, or its trace
	private float hessian(int x, int y, int L, boolean determinant)
	{
		int l = L / 3, half = L / 2;
		float area = L * L;
		float dxx = (box(x - half, y - l + 1, L, 2 * l - 1) - 3 * box(x - l / 2, y - l + 1, l, 2 * l - 1)) / area;
		float dyy = (box(x - l + 1, y - half, 2 * l - 1, L) - 3 * box(x - l + 1, y - l / 2, 2 * l - 1, l)) / area;
		if (!determinant) { return dxx + dyy; }
		float dxy = (box(x + 1, y + 1, l, l) + box(x - l, y - l, l, l) - box(x + 1, y - l, l, l) - box(x - l, y + 1, l, l)) / area;
		return dxx * dyy - 0.81f * dxy * dxy;
	}

	// True when det[s][x][y] is above its 26 neighbours in position and scale
	private static boolean isMax(float[][][] det, int s, int x, int y)
	{
		for (int ds = -1; ds <= 1; ds++)
			for (int dx = -1; dx <= 1; dx++)
				for (int dy = -1; dy <= 1; dy++)
				{
					if ((ds != 0 || dx != 0 || dy != 0) && det[s + ds][x + dx][y + dy] >= det[s][x][y]) { return false; }
				}
		return true;
	}

	// Haar wavelet response of size 2r at (x, y), along x or y
	private float haar(int x, int y, int r, boolean alongX)
	{
		if (alongX) { return box(x, y - r, r, 2 * r) - box(x - r, y - r, r, 2 * r); }
		return box(x - r, y, 2 * r, r) - box(x - r, y - r, 2 * r, r);
	}

	// Upright descriptor: a 20s window of 4x4 squares, each summing dx, dy, |dx|, |dy| over 5x5 weighted samples
	private float[] describe(int px, int py, float s)
	{
		float[] d = new float[64];
		int r = Math.max(1, Math.round(s));
		for (int k = 0; k < 400; k++)
		{
			int i = k % 20, j = k / 20;
			float u = (i - 9.5f) * s, v = (j - 9.5f) * s;
			float g = (float) Math.exp(-(u * u + v * v) / (2 * 3.3f * 3.3f * s * s));
			float dx = g * haar(px + Math.round(u), py + Math.round(v), r, true);
			float dy = g * haar(px + Math.round(u), py + Math.round(v), r, false);
			int b = ((j / 5) * 4 + i / 5) * 4;
			d[b] += dx;
			d[b + 1] += dy;
			d[b + 2] += Math.abs(dx);
			d[b + 3] += Math.abs(dy);
		}
		float len = 0;
		for (float f : d) { len += f * f; }
		len = (float) Math.sqrt(len);
		for (int i = 0; len > 0 && i < 64; i++) { d[i] /= len; }
		return d;
	}

	/**
	 * Mutual nearest-neighbour matches of this strip's points among other's, best first, at most maxPts,
	 * as {x1, y1, x2, y2}; minX is added to other's x if offsetOther, to this one's otherwise.
	 * The descriptors are upright whatever upright says.
	 */
	public ArrayList<int[]> getMatchingPoints(Surf other, boolean upright, boolean offsetOther, int maxPts, int minX)
	{
		ArrayList<double[]> found = new ArrayList<double[]>();
		for (int i = 0; i < points.size(); i++)
		{
			double[] n = nearest(points.get(i), other.points);
			if (n[0] >= 0 && n[1] < RATIO * n[2] && nearest(other.points.get((int) n[0]), points)[0] == i)
			{
				found.add(new double[]{n[1], i, n[0]});
			}
		}
		Collections.sort(found, new Comparator<double[]>() {
			public int compare(double[] a, double[] b) { return Double.compare(a[0], b[0]); }
		});
		ArrayList<int[]> matches = new ArrayList<int[]>();
		for (int k = 0; k < Math.min(maxPts, found.size()); k++)
		{
			Point p = points.get((int) found.get(k)[1]);
			Point q = other.points.get((int) found.get(k)[2]);
			matches.add(new int[]{p.x + (offsetOther ? 0 : minX), p.y, q.x + (offsetOther ? minX : 0), q.y});
		}
		return matches;
	}

	// {index, distance} of the nearest point of the same Laplacian sign among candidates, and the second distance
	private static double[] nearest(Point p, ArrayList<Point> candidates)
	{
		double[] n = {-1, Double.MAX_VALUE, Double.MAX_VALUE};
		for (int j = 0; j < candidates.size(); j++)
		{
			if (candidates.get(j).bright != p.bright) { continue; }
			double d = p.getDistance(candidates.get(j));
			if (d < n[1]) { n[2] = n[1]; n[1] = d; n[0] = j; }
			else if (d < n[2]) { n[2] = d; }
		}
		return n;
	}
}
