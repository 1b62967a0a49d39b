/*
 * Gives a FragmentActivity the lifecycleRegistry of one tagged, view-less LifecycleFragment, which
 * is found by its tag or added on first access.
 */
package com.syvonix.lib.applet.lifecycle

import androidx.fragment.app.FragmentActivity

private const val LIFECYCLE_FRAGMENT_TAG = "fin.lifecycle_fragment_tag"

val FragmentActivity.lifecycleRegistry: LifecycleRegistry
    get() {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(LIFECYCLE_FRAGMENT_TAG) as? LifecycleFragment
            ?: run {
                val fragment = LifecycleFragment()
                fragmentManager.beginTransaction()
                    .add(fragment, LIFECYCLE_FRAGMENT_TAG)
                    .commitNowAllowingStateLoss()
                fragment
            }
        return fragment.lifecycleRegistry
    }
