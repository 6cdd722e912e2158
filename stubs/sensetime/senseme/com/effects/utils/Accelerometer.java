// Stand-in for the SenseME effects SDK (not served): tracks the device direction from the accelerometer.
package sensetime.senseme.com.effects.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Accelerometer implements SensorEventListener {
    public static final int DEG0 = 0, DEG90 = 1, DEG180 = 2, DEG270 = 3;
    private static int direction = DEG90;
    private final SensorManager sensorManager;
    private boolean started;

    public Accelerometer(Context context) {
        sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static int getDirection() { return direction; }

    /** Start listening. */
    public void start() {
        if (started || sensorManager == null) return;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        started = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /** Stop listening. */
    public void stop() {
        if (!started) return;
        sensorManager.unregisterListener(this);
        started = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1];
        if (Math.abs(x) > 3 || Math.abs(y) > 3) {
            direction = Math.abs(x) > Math.abs(y) ? (x > 0 ? DEG0 : DEG180) : (y > 0 ? DEG90 : DEG270);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // accuracy changes do not move the direction
    }
}
