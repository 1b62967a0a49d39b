package com.syvonix.lib.applet.interfaces

import android.content.Intent
import com.syvonix.lib.applet.model.Event
import org.json.JSONObject

/**
 * The answer channel of one API call: success, failure or cancel, each with an optional JSON
 * result, and the activity calls an API needs to reach its page.
 */
interface ICallback {
    fun getEvent(): Event? = null

    fun onSuccess(result: JSONObject?)

    fun onFail()

    fun onFail(result: JSONObject?)

    fun onCancel()

    fun onCancel(result: JSONObject?)

    fun startActivity(intent: Intent?)

    fun startActivityForResult(intent: Intent?, requestCode: Int)
}
