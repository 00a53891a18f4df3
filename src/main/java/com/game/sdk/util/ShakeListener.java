/*
 * Registers itself for accelerometer readings as soon as it is built and reports shakes to an
 * OnShakeListener until stop is called. Each reading is compared with the one before it, and when
 * the change is large enough onShake is called; the last reading is the only state kept. stop
 * unregisters the listener, and there is no way to register again, so a new instance is needed
 * after stopping.
 */
package com.game.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听: listens to the accelerometer from construction until stop(); a change of
 * acceleration between two readings above SHAKE_THRESHOLD counts as a shake.
 */
public class ShakeListener implements SensorEventListener {

    private static final String TAG = "-----ShakeListener-----";
    // m/s², the length of the change between two readings
    private static final float SHAKE_THRESHOLD = 15f;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private boolean hasLast;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service or an accelerometer nothing is registered, onShake never fires
        // and stop does nothing.
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            LogUtil.getInstance(TAG).d("no accelerometer");
            return;
        }
        // SENSOR_DELAY_GAME gives readings often enough to catch quick movements.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        // May be set after registration; readings before then are still compared but not reported.
        onShakeListener = listener;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The first reading has nothing to compare with, so it is only stored.
        if (hasLast) {
            float dx = x - lastX;
            float dy = y - lastY;
            float dz = z - lastZ;
            // Example: from (0, 0, 9.8) to (12, 0, 0) the change is sqrt(144 + 96.04), about 15.5,
            // above 15, so it fires; a long shake fires once for every pair of readings that
            // passes.
            if (Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_THRESHOLD && onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
