package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SurfCompareTest {
	/** A w x h scene of random coloured discs on grey. */
	static Bitmap scene(long seed, int w, int h) {
		Random r = new Random(seed);
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, Color.GRAY);
		for (int n = 0; n < w * h / 60; n++) {
			int cx = r.nextInt(w), cy = r.nextInt(h), rad = 2 + r.nextInt(6);
			int c = Color.rgb(1 + r.nextInt(255), 1 + r.nextInt(255), 1 + r.nextInt(255));
			for (int y = Math.max(0, cy - rad); y < Math.min(h, cy + rad); y++)
				for (int x = Math.max(0, cx - rad); x < Math.min(w, cx + rad); x++)
					if ((x - cx) * (x - cx) + (y - cy) * (y - cy) < rad * rad) px[y * w + x] = c;
		}
		return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Three 160 x 100 frames of the scene, 100 pixels apart. */
	static Bitmap[] frames(Bitmap scene) {
		Bitmap[] f = new Bitmap[3];
		for (int i = 0; i < 3; i++) f[i] = Bitmap.createBitmap(scene, 100 * i, 0, 160, 100);
		return f;
	}

	@Test
	public void aFrameDroppedInOnePanoramaIsBackInTheNext() {
		Bitmap[] f = frames(scene(1, 360, 100));
		Bitmap[] firstUnrelated = {frames(scene(2, 360, 100))[0], f[1], f[2]};
		Object[] r = SurfCompare.panorama(0, 0.4f, firstUnrelated, null, 1 << 20, 2);
		assertEquals(1, r[0]);
		assertTrue(((Bitmap) r[1]).getWidth() < 270);
		r = SurfCompare.panorama(0, 0.4f, f, null, 1 << 20, 2);
		assertTrue(((Bitmap) r[1]).getWidth() + "", Math.abs(((Bitmap) r[1]).getWidth() - 360) < 10);
	}

	@Test
	public void surfMatchesAStripToAShiftedCopy() {
		Bitmap s = scene(6, 200, 120);
		Bitmap a = Bitmap.createBitmap(s, 0, 0, 120, 100), b = Bitmap.createBitmap(s, 37, 4, 120, 100);
		ArrayList<int[]> m = new Surf(a, 40, 120).getMatchingPoints(new Surf(b, 0, 80), true, false, 30, 40);
		int good = 0;
		for (int[] p : m) if (Math.abs(p[0] - p[2] - 37) <= 2 && Math.abs(p[1] - p[3] - 4) <= 2) good++;
		assertTrue(m.size() + " " + good, m.size() <= 30 && good >= 20 && good >= m.size() * 9 / 10);
	}

	@Test
	public void homographyComesBackFromKnownMatches() {
		ArrayList<int[]> px = new ArrayList<int[]>();
		ArrayList<Integer> all = new ArrayList<Integer>();
		for (int x = 0; x < 100; x += 20)
			for (int y = 0; y < 100; y += 25) {
				all.add(px.size());
				px.add(new int[]{x, y, 2 * x - 100, x + y});
			}
		float[] p = SurfCompare.applyHomography(37, 53, SurfCompare.computeHomography(px, all, 6));
		assertEquals(-26, p[0], 0.01);
		assertEquals(90, p[1], 0.01);
	}

	@Test
	public void consensusDropsOutliers() {
		ArrayList<int[]> px = new ArrayList<int[]>();
		for (int i = 0; i < 8; i++) px.add(new int[]{10 * i, 5 * i, 10 * i - 100, 5 * i + 3});
		px.add(2, new int[]{50, 50, 0, 0});
		px.add(new int[]{0, 0, -70, 3});
		ArrayList<Integer> in = SurfCompare.consensus(px, new double[]{1, 0, -100, 0, 1, 3, 0, 0, 1});
		assertEquals("[0, 1, 3, 4, 5, 6, 7, 8]", in.toString());
	}
}
