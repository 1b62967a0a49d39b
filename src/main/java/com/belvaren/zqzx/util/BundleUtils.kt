/*
 * Collects helpers that read Parcelables from a Bundle on any API level and that ask host screens
 * for a header or app-bar height through callbacks. Each height helper checks the runtime type of
 * the parent fragment or activity. When it matches, the host's own height method receives a lambda
 * that converts its value with toInt() before passing it on. Otherwise the caller's callback runs
 * at once with a fallback value. requestPadding feeds requestHomeHeight into applyTopPadding, so a
 * view's top padding follows the home header height.
 */
package com.belvaren.zqzx.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import com.belvaren.zqzx.ui.main.MainActivity
import com.belvaren.zqzx.ui.main.fragment.home.HomeFragment
import com.belvaren.zqzx.ui.search.SearchActivity
import kotlin.jvm.JvmStatic

object BundleUtils {
    private fun invokeIntCallback(block: (Int) -> Unit, value: Int) {
        block.invoke(value)
    }

    /**
     * A null bundle gives null. On older API levels the untyped deprecated getter is used, so
     * clazz only takes effect from TIRAMISU on.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun <T : Parcelable> getParcelableCompat(
        bundle: Bundle?,
        key: String,
        clazz: Class<T>
    ): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelable(key, clazz)
        } else {
            bundle?.getParcelable(key)
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun <T : Parcelable> getParcelableArrayListCompat(
        bundle: Bundle?,
        key: String,
        clazz: Class<T>
    ): ArrayList<T>? {
        // Same split as getParcelableCompat: clazz is checked only from TIRAMISU on, and a null
        // bundle gives null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelableArrayList(key, clazz)
        } else {
            bundle?.getParcelableArrayList(key)
        }
    }

    fun invokeIntCallbackSecondary(block: (Int) -> Unit, value: Int) {
        block.invoke(value)
    }

    /**
     * The callback always sees the raw value, including the -1 fallback. Padding is set only for
     * positive values, so 0 or -1 leaves the view's padding untouched. A positive value also
     * resets left, right and bottom padding to 0.
     */
    fun applyTopPadding(callback: ((Int) -> Unit)?, view: View, value: Int) {
        callback?.invoke(value)
        if (value > 0) {
            view.setPadding(0, value, 0, 0)
        }
    }

    /**
     * Any parent other than HomeFragment, including none, gets -1 immediately.
     */
    fun requestHomeHeight(fragment: Fragment, block: (Int) -> Unit) {
        val parent = fragment.parentFragment
        if (parent is HomeFragment) {
            parent.getHeaderHeight { i -> invokeIntCallback(block, i.toInt()) }
            return
        }
        block.invoke(-1)
    }

    /**
     * Unlike requestHomeHeight, the fallback here is 0, and a null activity also takes it.
     */
    fun requestSearchAppbarHeight(activity: Activity?, block: (Int) -> Unit) {
        if (activity is SearchActivity) {
            activity.getAppbarHeight { i -> invokeIntCallbackSecondary(block, i.toInt()) }
            return
        }
        block.invoke(0)
    }

    /**
     * Any other context, such as an application context, answers false.
     */
    fun isMainHomeShowing(context: Context): Boolean {
        return if (context is MainActivity) {
            context.isHomeFragmentShowing()
        } else {
            false
        }
    }

    /**
     * Without a HomeFragment parent the callback gets -1 and the padding stays as it was.
     */
    fun requestPadding(fragment: Fragment, view: View, callback: ((Int) -> Unit)? = null) {
        requestHomeHeight(fragment) { height ->
            applyTopPadding(callback, view, height)
        }
    }
}
