/*
 * Listens to the accelerometer from construction until close(), turns each reading into a g-force,
 * and plays the shake sound when that force passes the chosen threshold and the quiet interval has
 * run out.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.View;

/**
 * Plays Globales.currShakeSoundKey when the phone is shaken harder than the threshold of
 * Globales.shakerSensibilityIndex, at most once every minInterval milliseconds.
 */
public class Shaker implements SensorEventListener {
	// aceleracion en g: sensibilidad baja, media, alta
	static final float[] THRESHOLDS = {2.7f, 2.0f, 1.5f};

	private Context ctx;
	private SensorManager sensorManager;
	private long minInterval;
	/**
	 * Zero lets the first strong reading through, since uptime is never below it.
	 */
	private long nextShakeAllowed = 0;

	public Shaker(Context ctx, long minInterval) {
		this.ctx = ctx;
		this.minInterval = minInterval;
		sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		Globales.shakerIcon.setVisibility(View.VISIBLE);
	}

	public void close() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Length of the acceleration vector in g: (0, 0, 3 × gravity) gives 3, and a phone at rest
		// gives about 1.
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = SystemClock.uptimeMillis();
		// With index 1 the bar is 2.0 g: 1.5 g is ignored and 3 g plays.
		if (gForce > THRESHOLDS[Globales.shakerSensibilityIndex] && now >= nextShakeAllowed) {
			// With minInterval 250, a second strong reading 100 ms later is ignored.
			nextShakeAllowed = now + minInterval;
			Sounds.playSound(ctx, Globales.currShakeSoundKey, false);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
