/*
 * Robolectric test that builds MainActivity through its full lifecycle, runs the main looper until
 * the loading dialog closes, then draws the window's root view into a bitmap and writes it out as
 * a PNG.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app in Robolectric as the system does and saves the screen as target/screen.png.
 * Robolectric's shadows stand in for the phone: every sound plays for 600 ms, and the sensor
 * manager gets an accelerometer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		// The second argument is the preparation delay, so each prepare completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600, 0));
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is registered before the activity is built, so it exists while onCreate runs.
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits at most 500 rounds of 10 ms, about five seconds plus looper time, and stops as
		// soon as the static dialog is no longer showing.
		for (int i = 0; i < 500 && MainActivity.mProgressDialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		View screen = activity.getWindow().getDecorView();
		// With the configured qualifiers the display is 1080 by 1920 pixels, which is 360dp and
		// 640dp at xxhdpi's factor of three.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Sounds loaded: " + Globales.soundsList.size() + ", screen saved to target/screen.png");
	}
}
