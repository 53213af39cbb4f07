/*
 * Test base that resets the app's static state, serves store pages from a system property, sets
 * the player and sensor environment, and then builds MainActivity before each test. Subclasses
 * drive the app through helpers that map grid cells to screen points, hold a press for a long
 * press, feed accelerometer readings and read the label texts. Each helper idles the main looper
 * so posted work finishes before the assertions.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts MainActivity as the system does, with Robolectric's shadows standing in for the phone:
 * each sound plays 600 ms, the sensor manager has an accelerometer, background work runs inline
 * and the store's page is the one a test serves (none: the store does not answer).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Name of the system property that holds the page the store serves; it is cleared before each
	 * test, so by default the store does not answer.
	 */
	static final String STORE_PAGE = "test.store.page";
	MainActivity activity;
	Application ctx;

	@Before
	public void startApp() {
		// the process is new at each start: the app's static state too
		Globales.viewMode = 1;
		Globales.favoritesSerial = "";
		Globales.currShakeSoundKey = "";
		Globales.showSoundTextOnTouch = true;
		Globales.showSoundTextOnThumbnails = true;
		Globales.shakerSensibilityIndex = 1;
		Globales.shaker = null;
		System.clearProperty(STORE_PAGE);
		// The URL stream handler factory can be set once per JVM; later tests hit the Error and
		// keep the first factory, which reads the property anew on each connection.
		try {
			// Returning null for other protocols leaves their default handlers; every https
			// connection gets this in-memory one.
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) {
					return new URLConnection(url) {
						@Override
						public void connect() {
						}

						@Override
						public InputStream getInputStream() throws IOException {
							String page = System.getProperty(STORE_PAGE);
							// Only the store's host answers, and only when a page is set;
							// otherwise the app sees an IOException, as with no network.
							if (page == null || !url.getHost().equals("play.google.com"))
								throw new IOException("no answer");
							return new ByteArrayInputStream(page.getBytes());
						}
					};
				}
			});
		} catch (Error alreadySet) {
		}
		// AsyncTask work runs inline on the calling thread; results posted to the main looper
		// still need idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every media source reports a 600 ms length, so a sound ends after idleFor(600) or more.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600, 0));
		ctx = RuntimeEnvironment.getApplication();
		// Shaker registers on the default accelerometer, which the sensor manager lacks until one
		// is added.
		shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		activity = start();
	}

	MainActivity start() {
		// setup() drives create, start and resume; idle() then runs the posted work, so the start
		// is complete and the loading dialog gone before a test looks.
		MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return started;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Sends a touch at the screen point of the middle of grid cell (col, row), as the grid lies at scale 1. */
	static void touch(int action, float col, float row) {
		int[] grid = new int[2];
		MainActivity.matrixLayout.getLocationOnScreen(grid);
		// Cells are a quarter of the grid's width: with a 480-pixel grid at screen (0, 100), cell
		// (1, 0) is touched at (180, 160).
		float cell = MainActivity.matrixLayout.getWidth() / 4f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, grid[0] + (col + 0.5f) * cell, grid[1] + (row + 0.5f) * cell, 0);
		MainActivity.matrixLayout.getRootView().dispatchTouchEvent(event);
		idle();
	}

	static void tap(float col, float row) {
		touch(MotionEvent.ACTION_DOWN, col, row);
		touch(MotionEvent.ACTION_UP, col, row);
	}

	static void longPress(float col, float row) {
		touch(MotionEvent.ACTION_DOWN, col, row);
		// The 600 ms hold between down and up turns the touch into a long press.
		idleFor(600);
		touch(MotionEvent.ACTION_UP, col, row);
	}

	void shake(float g) {
		SensorManager sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// One reading with the whole force on z, so its length is exactly g times gravity: 3f
		// gives 3 g.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, g * SensorManager.GRAVITY_EARTH}).build());
		idle();
	}

	static List<String> labels() {
		List<String> texts = new ArrayList<>();
		// Only TextView children count as labels; other children of textLayout, such as favourite
		// icons, are skipped.
		for (int i = 0; i < MainActivity.textLayout.getChildCount(); i++)
			if (MainActivity.textLayout.getChildAt(i) instanceof TextView)
				texts.add(((TextView) MainActivity.textLayout.getChildAt(i)).getText().toString());
		return texts;
	}
}
