package com.syvonix.lib.applet.modules.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.syvonix.lib.applet.modules.common.gSon
import java.io.Serializable

/**
 * An intent for the screen cls carrying the extras: strings, numbers, booleans, parcelables and
 * serializables as they are, other objects as their JSON (the way the runtime hands its models to
 * a screen).
 */
fun newIntentFor(context: Context, cls: Class<*>, extras: Array<Pair<String, Any?>>): Intent {
    val intent = Intent(context, cls)
    for ((key, value) in extras) {
        when (value) {
            null -> intent.putExtra(key, null as String?)
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> intent.putExtra(key, gSon.toJson(value))
        }
    }
    return intent
}

/** Adds the flags when the condition holds. */
fun Intent.addFlagsIf(flags: Int, condition: () -> Boolean): Intent {
    if (condition()) {
        addFlags(flags)
    }
    return this
}

/** Whether a start from this context needs a new task: it is not an activity. */
class NotActivityCheck(private val context: Context) : () -> Boolean {
    override fun invoke(): Boolean = context !is Activity
}
