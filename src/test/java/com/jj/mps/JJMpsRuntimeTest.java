/*
 * Registers a shadow gyroscope with Robolectric's SensorManager and starts JJMpsRuntime's sensor
 * listening. It then pushes one event with three values and checks that getGyroscopeData returns
 * them as a bracketed, comma-separated list of floats.
 */
package com.jj.mps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JJMpsRuntimeTest {
    @Test
    public void sensorUpCallsReadTheGyroscope() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The gyroscope is added before startSensor is called, and startSensor must return true.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sm).addSensor(gyroscope);

        assertTrue(JJMpsRuntime.startSensor());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[]{0.5f, -1f, 2f}).build());
        // The floats come back formatted as Arrays.toString would: -1f becomes "-1.0".
        assertEquals("[0.5, -1.0, 2.0]", JJMpsRuntime.getGyroscopeData());
        // Ends the listening started above.
        JJMpsRuntime.stopSensor();
    }
}
