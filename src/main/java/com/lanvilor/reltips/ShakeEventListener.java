/*
 * Turns each accelerometer reading into a distance from gravity. It calls the registered listener
 * when that distance is large and enough time has passed since the last call.
 */
package com.lanvilor.reltips;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer and calls its OnShakeListener when the phone is shaken: when the
 * acceleration differs from gravity by more than SHAKE_THRESHOLD. One shake calls it at most once
 * in MIN_SHAKE_INTERVAL_MS.
 */
public class ShakeEventListener implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	private static final float SHAKE_THRESHOLD = 8.0f;
	private static final long MIN_SHAKE_INTERVAL_MS = 1000;

	private OnShakeListener mShakeListener;
	/**
	 * Starts one interval in the past, so the very first strong reading passes the time check.
	 */
	private long lastShakeTime = -MIN_SHAKE_INTERVAL_MS;

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude minus about 9.81. A phone at rest gives about 0, and a reading of magnitude 20
		// gives about 10.2, which passes 8. Free fall gives about -9.81, which also passes through
		// the absolute value.
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = SystemClock.elapsedRealtime();
		// With no listener set, nothing is called and the time of the last shake stays unchanged.
		if (Math.abs(force) > SHAKE_THRESHOLD && now - lastShakeTime >= MIN_SHAKE_INTERVAL_MS && mShakeListener != null) {
			lastShakeTime = now;
			mShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
