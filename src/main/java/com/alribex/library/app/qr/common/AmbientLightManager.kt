/*
 * Switches the scanner's torch from light-sensor readings. start registers this listener for the
 * default light sensor and keeps the CameraManager whose torch it drives, onSensorChanged turns
 * lux values into setTorch calls, and stop unregisters and drops both references.
 */
package com.alribex.library.app.qr.common

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.alribex.library.app.qr.camera.CameraManager

/**
 * Turns the torch on in the dark and off again in bright light, by the light sensor.
 */
class AmbientLightManager(private val context: Context) : SensorEventListener {

    private var cameraManager: CameraManager? = null
    private var lightSensor: Sensor? = null

    fun start(cameraManager: CameraManager?) {
        this.cameraManager = cameraManager
        // Without a sensor service the camera manager is kept but no readings arrive; without a
        // light sensor nothing is registered and stop later does nothing.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
        lightSensor?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
    }

    fun stop() {
        if (lightSensor != null) {
            (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.unregisterListener(this)
            cameraManager = null
            lightSensor = null
        }
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        val ambientLightLux = sensorEvent.values[0]
        // The two thresholds leave a band between them: a reading of 200 lux changes nothing, so
        // the torch keeps its last state instead of flickering near one limit.
        if (ambientLightLux <= TOO_DARK_LUX) {
            cameraManager?.setTorch(true)
        } else if (ambientLightLux >= BRIGHT_ENOUGH_LUX) {
            cameraManager?.setTorch(false)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    companion object {
        private const val TOO_DARK_LUX = 45.0f
        private const val BRIGHT_ENOUGH_LUX = 450.0f
    }
}
