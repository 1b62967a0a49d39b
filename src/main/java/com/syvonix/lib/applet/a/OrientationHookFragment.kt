/*
 * A UI-less fragment, added under a fixed tag, that forwards its activity's configuration changes
 * to registered ConfigurationListener objects. getOrCreate reuses the tagged fragment or adds a
 * new one right away. Listeners sit in a list with no equal entries and are dropped when the
 * fragment is destroyed. The other lifecycle overrides report view creation, visibility, pause and
 * resume to FragmentTrackHelper.
 */
package com.syvonix.lib.applet.a

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.modules.ext.forEachCopy
import com.tencent.cdp.autotrack.aop.FragmentTrackHelper
import java.util.HashMap
import java.util.LinkedList

class OrientationHookFragment : Fragment() {

    private val callbacks = LinkedList<ConfigurationListener>()

    private var viewCache: HashMap<Any, Any>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun addCallback(callback: ConfigurationListener) {
        // The contains check uses equals, so adding the same listener twice leaves one entry.
        if (callbacks.contains(callback)) {
            return
        }
        callbacks += callback
    }

    fun removeCallback(callback: ConfigurationListener) {
        callbacks.remove(callback)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        forEachCopy(callbacks) { it.onConfigurationChanged(newConfig) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing on destroy means listeners must register again on a new fragment instance.
        callbacks.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    interface ConfigurationListener {
        fun onConfigurationChanged(newConfig: Configuration)
    }

    companion object Factory {

        fun getOrCreate(activity: FragmentActivity): OrientationHookFragment {
            val fragmentManager = activity.supportFragmentManager
            // Because the lookup uses the same tag as the add below, repeated calls through this
            // factory share one fragment per fragment manager.
            val fragment = fragmentManager.findFragmentByTag("com.syvonix.lib.applet.TAG_HOOKER") as? OrientationHookFragment
            if (fragment != null)
                return fragment
            val newFragment = OrientationHookFragment()
            // commitNow attaches the fragment at once, so the next findFragmentByTag sees it; the
            // state-loss variant allows the commit after the activity has saved its state, instead
            // of throwing.
            fragmentManager.beginTransaction().add(newFragment, "com.syvonix.lib.applet.TAG_HOOKER").commitNowAllowingStateLoss()
            return newFragment
        }
    }
}
