/*
 * Hosts a VideoPickerFragment built from the intent. On done, it hands the first selected video to
 * listeners as a VideoPathEvent on the default EventBus. Videos over a size limit in megabytes,
 * read from the stored welcome info, are turned away with a toast instead.
 */
package com.belvaren.zqzx.ui.publish

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.VideoPathEvent
import com.belvaren.zqzx.lib.mediapicker.ui.VideoPickerFragment
import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity
import org.greenrobot.eventbus.EventBus
import app.prefs.AppPrefs
import app.lifecycle.ToastUtils

class PublishVideoPickerActivity : SingleFragmentActivity<VideoPickerFragment>() {

    override fun getFragmentClass(): Class<VideoPickerFragment> {
        return VideoPickerFragment::class.java
    }

    override fun createFragmentInstance(): VideoPickerFragment {
        return VideoPickerFragment.newInstance(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once at creation and passed down to the done handler.
        val intValue =
            AppPrefs.getWelcomeInfo()?.activityVideoSize!!

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.U2)
            .statusBarDarkFont(true)
            .init()


        // Posted so that the buttons are wired after onCreate returns.
        findViewById<View>(R.id.O4)
            .post { bindClicks(intValue) }

    }


    private fun bindClicks(maxSizeMb: Int) {

        findViewById<View>(R.id.q4)
            .setOnClickListener { view -> onCloseClick(view) }

        findViewById<View>(R.id.y4)
            .setOnClickListener { view ->
                onDoneClick(maxSizeMb, view)
            }
    }


    private fun onCloseClick(view: View) {
        finish()
    }


    private fun onDoneClick(maxSizeMb: Int, view: View) {

        val selectedItems = mCurrentFragment?.videoAdapter?.selectedItems

        if (selectedItems != null && selectedItems.size == 0) {
            //未选择视频时不处理
            return
        }


        val videoItem = selectedItems!![0]

        // Bytes are divided twice by 1024 into whole megabytes, rounded down. For example,
        // 73,400,320 bytes gives 70, which is rejected with a toast when maxSizeMb is 50.
        if (videoItem.size / 1024 / 1024 > maxSizeMb) {
            ToastUtils.showText("不支持超过${maxSizeMb}MB的视频")
            return
        }

        val evtBus = EventBus.getDefault()
        evtBus.post(VideoPathEvent(videoItem))


        finish()

    }


}
