/*
 * Requests "Auspicious.Detail" on the first start command and then repeats the request every sixty
 * seconds through a countdown timer. mStarted stops later start commands from starting the timer
 * again. The timer's onFinish makes the request and restarts the timer, and onDestroy cancels it.
 * Binding returns no binder.
 */
package com.talralio.guilin.enjoy.auspicious.service

import android.app.Service
import android.content.Intent
import android.os.CountDownTimer
import android.os.IBinder

import com.alribex.library.reader.api.core.KModel

class AuspiciousService : Service() {

    companion object {
        const val KEY = "Auspicious"
    }

    private var mStarted = false
    private lateinit var mTimer: CountDownTimer

    override fun onCreate() {
        super.onCreate()
        mTimer = InnerTimer()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // mTimer is created in onCreate, so it exists before the first start command.
        if (!mStarted) {
            mStarted = true
            toRequest()
            mTimer.start()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun toRequest() {
        // The completion callback is empty; nothing is done with the result here.
        KModel.create("Auspicious.Detail").onReadComplete {
        }.request()
    }

    override fun onBind(intent: Intent): IBinder? {
        println("AuspiciousService onBind")
        return null
    }

    // Repeats the request once a minute
    inner class InnerTimer : CountDownTimer(60 * 1000, 1000) {
        override fun onFinish() {
            toRequest()
            // Restarting from onFinish turns the single countdown into a loop that only cancel in
            // onDestroy ends.
            mTimer.start()
        }

        override fun onTick(millisUntilFinished: Long) {
            //do nothing
        }
    }

    override fun onDestroy() {
        mTimer.cancel()
        super.onDestroy()
        println("AuspiciousService onDestroy")
    }

}
