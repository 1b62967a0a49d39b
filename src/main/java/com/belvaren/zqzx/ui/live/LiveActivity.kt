/*
 * Hosts a single LiveFragment built from this activity's launch intent, so the intent extras
 * become the fragment's arguments.
 */
package com.belvaren.zqzx.ui.live

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belvaren.zqzx.R
import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity

class LiveActivity : SingleFragmentActivity<LiveFragment>() {
    override fun getFragmentClass(): Class<LiveFragment> {
        return LiveFragment::class.java
    }

    override fun createFragmentInstance(): LiveFragment {
        return LiveFragment.newInstance(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call skips this when the layout has no view with that id.
        findViewById<View>(R.id.O4)?.setBackgroundResource(R.color.M)
    }
}
