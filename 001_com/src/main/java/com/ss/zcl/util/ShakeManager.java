/*
 * Detects phone shakes from the accelerometer and notifies one listener. register attaches the
 * sensor callback only if it is not already attached and the shake preference is on; unregister
 * detaches it. Each reading's squared magnitude is compared with a threshold, and hits closer than
 * 1500 ms to the previous one are dropped. The preference is checked again before each callback,
 * so turning it off while registered stops notifications.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ss.zcl.App;

import totem.util.LogUtil;

public class ShakeManager {

    private SensorManager sensorManager;
    private long lastTimeShakeDeteced;
    private final long MIN_SHAKE_TIME_INTERVAL = 1500;
    /**
     * Compared with the squared magnitude to skip a square root: 160 matches about 12.6 m/s²,
     * while gravity alone gives about 9.8² ≈ 96, so a phone lying still stays below it.
     */
    private final float MIN_SHAKE_SENSOR_VALUE = 160.f;
    private boolean hasRegistered = false;

    public interface IShakeListener {
        public void onShakeDetected();
    }

    private IShakeListener listener;

    public ShakeManager() {
        sensorManager = (SensorManager) App.getCurrentApp().getSystemService(Context.SENSOR_SERVICE);
    }

    public void register() {
        LogUtil.d("register");
        // If the preference is off, nothing is registered and hasRegistered stays false, so a
        // later call can register once the preference is turned on.
        if (!hasRegistered && App.getPreferenceManager().getShakeSongs(true)) {
            hasRegistered = true;
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        LogUtil.d("unregister");
        if (hasRegistered) {
            hasRegistered = false;
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    public void setListener(IShakeListener listener) {
        this.listener = listener;
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            int type = sensorEvent.sensor.getType();
            float[] values = sensorEvent.values;

            if (type == Sensor.TYPE_ACCELEROMETER) {
                float x = values[0];
                float y = values[1];
                float z = values[2];

                float sensor = x * x + y * y + z * z;
                if (sensor > MIN_SHAKE_SENSOR_VALUE) {
                    long now = System.currentTimeMillis();
                    // lastTimeShakeDeteced starts at 0, so the first strong reading always passes;
                    // after that, for example, hits at 1000 ms and 2000 ms after a detection are
                    // ignored and one at 2600 ms fires.
                    if (now - lastTimeShakeDeteced > MIN_SHAKE_TIME_INTERVAL) {
                        lastTimeShakeDeteced = now;
                        LogUtil.d("shake detected");
                        if (listener != null) {
                            if (App.getPreferenceManager().getShakeSongs(true)) {
                                listener.onShakeDetected();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
}
