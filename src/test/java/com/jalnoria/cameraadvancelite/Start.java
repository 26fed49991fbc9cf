package com.jalnoria.cameraadvancelite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mediastore.MediaStoreProvider;
import settings.SettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): `mvn -q test -Dtest=Start` runs the app under Robolectric as a user meets it at
 * launch and writes its screen to target/start.png. Not a test: surefire runs it only when asked.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Start {
	@Test
	public void start() throws Exception {
		// The stand-ins in stubs/: each class there with a static start() is started.
		List<String> stubs;
		try (Stream<Path> files = Files.walk(Paths.get("stubs"))) {
			stubs = files.map(f -> Paths.get("stubs").relativize(f).toString()).filter(f -> f.endsWith(".java"))
					.map(f -> f.substring(0, f.length() - 5).replace(File.separatorChar, '.')).collect(Collectors.toList());
		}
		for (String stub : stubs) {
			for (Method m : Class.forName(stub).getMethods()) {
				if (m.getName().equals("start") && m.getParameterCount() == 0 && Modifier.isStatic(m.getModifiers())) {
					System.out.println("started " + stub + ": " + m.invoke(null));
				}
			}
		}
		// A stand-in started any other way goes here. The device's media store:
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Robolectric.setupContentProvider(SettingsProvider.class, "settings");

		// The user has granted the camera and storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		CameraAdvanceLite app = CameraAdvanceLiteTest.launch();
		// The camera's first preview frame: a left-to-right grey ramp (NV21, neutral chroma).
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int i = 0; i < 640 * 480; i++) {
			frame[i] = (byte) (i % 640 * 256 / 640);
		}
		Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
		shadowOf(app.camera).invokePreviewCallback(frame);
		shadowOf(Looper.getMainLooper()).idle();

		View screen = app.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}
}
