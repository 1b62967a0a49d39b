/*
 * Receives the seek bar's start, stop and progress callbacks and handles none of them, since every
 * body is empty.
 */
package com.belvaren.zqzx.ui.live.content

import com.belvaren.zqzx.widget.progress.SeekProgressBar

class SeekBarListener : SeekProgressBar.OnSeekChangeListener {
    override fun onStopTrackingTouch2(seekProgressBar: SeekProgressBar?) {

    }

    override fun onStartTrackingTouch2(seekProgressBar: SeekProgressBar?) {

    }

    override fun onProgressChanged2(seekProgressBar: SeekProgressBar?, progress: Int, fromUser: Boolean) {

    }
}
