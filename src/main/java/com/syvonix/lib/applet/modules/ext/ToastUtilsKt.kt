/*
 * Shows a short or long toast from a Context, using either a string resource id or text, and
 * returns the Toast after it has been shown.
 */
package com.syvonix.lib.applet.modules.ext

import android.content.Context
import android.widget.Toast

fun Context.toast(resId: Int): Toast =
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).apply {
        show()
    }

fun Context.longToast(resId: Int): Toast =
    Toast.makeText(this, resId, Toast.LENGTH_LONG).apply {
        show()
    }

fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
        show()
    }

fun Context.longToast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_LONG).apply {
        show()
    }
