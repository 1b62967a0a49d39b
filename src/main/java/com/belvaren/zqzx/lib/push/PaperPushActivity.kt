/*
 * Handles push notification clicks by passing each launch or new intent to a
 * PaperPushClickHandler, then scheduling the activity to finish one second later.
 */
package com.belvaren.zqzx.lib.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.umeng.message.UmengNotifyClick
import crash.RxUtils

class PaperPushActivity : Activity() {

    companion object {

        const val TAG = "PaperPushActivity"
    }

    private val clickHandler: UmengNotifyClick = PaperPushClickHandler()

    fun finishDelayed() {
        // Each call schedules its own finish, so a new intent arriving during the delay adds
        // another scheduled finish.
        RxUtils.runDelayedSeconds(1L) { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clickHandler.onCreate(this, intent)
        finishDelayed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance hands the new intent to the same handler.
        clickHandler.onNewIntent(intent)
        finishDelayed()
    }
}
