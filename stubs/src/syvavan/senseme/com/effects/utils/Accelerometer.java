// Stand-in for the SenseTime SenseME effects SDK (here renamed syvavan.senseme.com.effects, with the minified member names the app calls; proprietary, served by no registry): only the members this app calls, written from its callers.
package syvavan.senseme.com.effects.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Follows the device's orientation from the accelerometer, for the face detection of the effects. */
public class Accelerometer {
    private static int direction = 0;
    private final SensorManager sensorManager;
    private boolean active;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    direction = x > 0 ? 0 : 2;
                } else {
                    direction = y > 0 ? 1 : 3;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Starts listening. */
    public void e() {
        if (active || sensorManager == null) {
            return;
        }
        active = true;
        direction = 1;
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /** Stops listening. */
    public void f() {
        if (!active || sensorManager == null) {
            return;
        }
        active = false;
        sensorManager.unregisterListener(listener);
    }

    public static int getDirection() {
        return direction;
    }
}
