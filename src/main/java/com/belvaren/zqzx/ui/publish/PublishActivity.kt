/*
 * Hosts the post-composition screen and hands the form itself to a PublishController built from
 * the binding. onAfterCreated styles the status bar and wires the header, then creates the
 * controller and calls setup. onActivityResult feeds picked images into it, and onDestroy releases
 * it. The back button asks for confirmation only when the controller reports content.
 */
package com.belvaren.zqzx.ui.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.databinding.ActivityPublishBinding
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import controller.PublishController

class PublishActivity : BaseCompatActivity<ActivityPublishBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.H
    }

    override fun getGenericClass(): Class<ActivityPublishBinding> {
        return ActivityPublishBinding::class.java
    }

    /**
     * Created in onAfterCreated and released in onDestroy.
     */
    var uploader: PublishController? = null

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)

        //状态栏
        setupImmersionBar()

        setupHeader()

        uploader = PublishController(binding!!)

        uploader!!.setup()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 100 that carries data is handled. The images
        // are read from the KEY_IMAGE_PICKER_DATA list extra and added through the controller.
        if (requestCode == 100 &&
            resultCode == Activity.RESULT_OK &&
            data != null
        ) {
            val images = data
                .getParcelableArrayListExtra<ImageItem?>(
                    "KEY_IMAGE_PICKER_DATA"
                )

            uploader?.addImages(images!!)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        uploader?.release()


    }


    /**
     * 状态栏设置
     */

    private fun setupImmersionBar() {
        // Keeps content below the status bar and uses dark status icons on the U2 colour.
        ImmersionBar.with(this, false)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.U2)
            .statusBarDarkFont(true)
            .init()
    }

    private fun setupHeader() {


        binding?.apply {

            activityDefaultHead.back.setImageResource(R.drawable.a6)
            activityDefaultHead.back.setOnClickListener { view ->

                if (null != uploader
                    && uploader!!.hasContent()
                ) {

                    // Confirming finishes the activity; the negative button has no listener, so it
                    // only dismisses the dialog.
                    AlertDialog.Builder(this@PublishActivity)
                        .setMessage("确认退出发布吗？")
                        .setPositiveButton("确认") { dialog, which -> finish() }
                        .setNegativeButton("取消", null)
                        .show()

                } else {
                    finish()
                }

                CdpAutoTrackHelper.trackViewOnClick(view)

            }
            activityDefaultHead.title.setText("上传作品")

        }


    }
}
