/*
 * Checks SurfCompare's panorama stitching and its parts on synthetic images. scene draws a
 * reproducible textured picture from a seed, and frames cuts three overlapping views of it. Tests
 * feed those views to panorama and to Surf's point matching, and give computeHomography,
 * applyHomography and consensus hand-made matches with known answers.
 */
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
	/**
	 * A w x h scene: a two-colour gradient, then w * h / 900 random discs, rectangles and lines of
	 * random colours, 4 to 26 pixels in size, then noise of +-6 on each pixel.
	 */
	static Bitmap scene(long seed, int w, int h) {
		// All draws come from one Random seeded with seed, so a given seed always gives the same
		// scene.
		Random r = new Random(seed);
		int left = r.nextInt(0x1000000), right = r.nextInt(0x1000000);
		int[] px = new int[w * h];
		for (int i = 0; i < px.length; i++) {
			float f = (i % w) / (float) w;
			px[i] = Color.rgb((int) ((1 - f) * Color.red(left) + f * Color.red(right)),
					(int) ((1 - f) * Color.green(left) + f * Color.green(right)), (int) ((1 - f) * Color.blue(left) + f * Color.blue(right)));
		}
		for (int n = 0; n < w * h / 900; n++) {
			int kind = r.nextInt(3), size = 4 + r.nextInt(23), other = 4 + r.nextInt(23), cx = r.nextInt(w), cy = r.nextInt(h);
			int c = Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256));
			double a = r.nextDouble() * Math.PI, cos = Math.cos(a), sin = Math.sin(a);
			for (int y = Math.max(0, cy - size); y < Math.min(h, cy + size); y++)
				for (int x = Math.max(0, cx - size); x < Math.min(w, cx + size); x++) {
					int dx = x - cx, dy = y - cy;
					// Kind 0 is a disc of diameter size, kind 1 a size × other rectangle down and
					// right of the centre, and kind 2 a one-pixel-wide line of length size at
					// angle a; the loops cover only ±size around the centre, clipped to the image.
					if (kind == 0 ? 4 * (dx * dx + dy * dy) < size * size
							: kind == 1 ? dx >= 0 && dy >= 0 && dx < size && dy < other
							: Math.abs(dx * sin - dy * cos) < 1 && Math.abs(dx * cos + dy * sin) < size / 2.0) px[y * w + x] = c;
				}
		}
		for (int i = 0; i < px.length; i++) {
			int[] ch = { Color.red(px[i]), Color.green(px[i]), Color.blue(px[i]) };
			// nextInt(13) - 6 adds -6 to 6 to each channel, which is then clamped to 0..255.
			for (int k = 0; k < 3; k++) ch[k] = Math.max(0, Math.min(255, ch[k] + r.nextInt(13) - 6));
			px[i] = Color.rgb(ch[0], ch[1], ch[2]);
		}
		return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Three 480 x 360 frames of the scene, 256 pixels apart. */
	static Bitmap[] frames(Bitmap scene) {
		Bitmap[] f = new Bitmap[3];
		// For a 992-wide scene the frames start at x 0, 256 and 512, the last ending at 992, and
		// each overlaps the next by 224.
		for (int i = 0; i < 3; i++) f[i] = Bitmap.createBitmap(scene, 256 * i, 0, 480, 360);
		return f;
	}

	@Test
	public void aFrameDroppedInOnePanoramaIsBackInTheNext() {
		Bitmap[] f = frames(scene(1, 992, 360));
		Bitmap[] firstUnrelated = {frames(scene(2, 992, 360))[0], f[1], f[2]};
		Object[] r = SurfCompare.panorama(0, 0.4f, firstUnrelated, null, 1 << 20, 2);
		assertEquals(1, r[0]);
		// Two frames stitched measure 480 + 256 = 736, so a width under 760 means the unrelated
		// first frame was left out; the next call, with all three frames, must come within 10 of
		// 992.
		assertTrue(((Bitmap) r[1]).getWidth() < 760);
		r = SurfCompare.panorama(0, 0.4f, f, null, 1 << 20, 2);
		assertTrue(((Bitmap) r[1]).getWidth() + "", Math.abs(((Bitmap) r[1]).getWidth() - 992) < 10);
	}

	@Test
	public void surfMatchesAStripToAShiftedCopy() {
		Bitmap s = scene(6, 760, 370);
		Bitmap a = Bitmap.createBitmap(s, 0, 0, 480, 360), b = Bitmap.createBitmap(s, 277, 9, 480, 360);
		ArrayList<int[]> m = new Surf(a, 288, 480).getMatchingPoints(new Surf(b, 0, 192), true, false, 30, 288);
		int good = 0;
		// b is a moved 277 right and 9 down, so a true match has p[0] - p[2] = 277 and p[1] - p[3]
		// = 9; a match within 2 pixels of both counts as good.
		for (int[] p : m) if (Math.abs(p[0] - p[2] - 277) <= 2 && Math.abs(p[1] - p[3] - 9) <= 2) good++;
		assertTrue(m.size() + " " + good, m.size() <= 30 && good >= 20 && good >= m.size() * 9 / 10);
	}

	@Test
	public void homographyComesBackFromKnownMatches() {
		ArrayList<int[]> px = new ArrayList<int[]>();
		ArrayList<Integer> all = new ArrayList<Integer>();
		for (int x = 0; x < 100; x += 20)
			for (int y = 0; y < 100; y += 25) {
				all.add(px.size());
				// 20 matches map (x, y) to (2x - 100, x + y), so (37, 53) maps to (74 - 100, 37 +
				// 53) = (-26, 90).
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
		// The expected map is a shift by (-100, +3); the point inserted at index 2 and the one
		// appended at index 9 (-70 instead of -100) break it, so those two are dropped.
		ArrayList<Integer> in = SurfCompare.consensus(px, new double[]{1, 0, -100, 0, 1, 3, 0, 0, 1});
		assertEquals("[0, 1, 3, 4, 5, 6, 7, 8]", in.toString());
	}
}
