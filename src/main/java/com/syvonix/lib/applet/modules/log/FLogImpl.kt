/*
 * Fallback backend used when the reflected XLog backend is missing or fails init. It only writes
 * to Android logcat, so init always returns true and updateConfig changes nothing.
 */
package com.syvonix.lib.applet.modules.log

import android.content.Context
import android.util.Log

class FLogImpl : IFLog {

    override fun init(context: Context, fLogConfig: FLogConfig): Boolean {
        return true
    }

    override fun updateConfig(context: Context, fLogConfig: FLogConfig) {
        // do nothing
    }

    override fun v(tag: String, msg: String?) {
        // Null or empty messages are dropped in every level method, so an entry with an empty msg
        // and a suppressed trace writes nothing.
        if (!msg.isNullOrEmpty()) {
            Log.v(tag, msg)
        }
    }

    override fun d(tag: String, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Log.d(tag, msg)
        }
    }

    override fun i(tag: String, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Log.i(tag, msg)
        }
    }

    override fun w(tag: String, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Log.w(tag, msg)
        }
    }

    override fun e(tag: String, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Log.e(tag, msg)
        }
    }
}
