/*
 * Hosts the image picker fragment, built from this activity's intent extras, and adds close and
 * done buttons. Their click listeners are attached from a runnable posted to view Z2, which runs
 * after onCreate returns. Done broadcasts the first selected image path on the default EventBus as
 * a PhotoPathEvent and then closes. Close just finishes.
 */
package com.belvaren.zqzx.ui.publish

import android.os.Bundle
import android.view.View
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.PhotoPathEvent
import com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerFragment
import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity
import org.greenrobot.eventbus.EventBus

class PublishImagePickerActivity : SingleFragmentActivity<ImagePickerFragment>() {
    override fun getFragmentClass(): Class<ImagePickerFragment> {
        return ImagePickerFragment::class.java
    }

    override fun createFragmentInstance(): ImagePickerFragment {
        return ImagePickerFragment.newInstance(intent.extras)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<View>(R.id.Z2)
            .post { bindClicks() }

    }


    private fun bindClicks() {

        findViewById<View>(R.id.q4)
            .setOnClickListener { view -> onCloseClick(view) }

        findViewById<View>(R.id.y4)
            .setOnClickListener { view ->
                onDoneClick(view)
            }
    }


    private fun onCloseClick(view: View) {
        finish()
    }


    /**
     * Only the first entry of selectedImages is sent; with nothing selected no event is posted,
     * but the activity still finishes.
     */
    private fun onDoneClick(view: View) {
        mCurrentFragment!!.imageAdapter!!
            .selectedImages
            .let {
                if (it.isNotEmpty()) {
                    EventBus.getDefault()
                        .post(
                            PhotoPathEvent(it[0])
                        )
                }
            }
        finish()
    }

}
