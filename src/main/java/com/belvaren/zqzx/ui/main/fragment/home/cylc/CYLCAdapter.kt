/*
 * Subclasses NewsCardAdapter with no additions, passing the source tag and lifecycle scope
 * straight through.
 */
package com.belvaren.zqzx.ui.main.fragment.home.cylc

import androidx.lifecycle.LifecycleCoroutineScope

import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter

class CYLCAdapter(from: String,lifecycleScope: LifecycleCoroutineScope) : NewsCardAdapter(from,lifecycleScope) {

}
