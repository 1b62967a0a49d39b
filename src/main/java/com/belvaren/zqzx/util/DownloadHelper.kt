package com.belvaren.zqzx.util

import app.image.ImageLoader
import app.lifecycle.ToastUtils
import callback.LoadCallback
import com.belvaren.zqzx.R
import crash.StoragePaths

/**
 * Saves a web page's image (the e-paper's long press) into the pictures folder, the way the image
 * set saves its pictures, and tells the user whether it worked.
 */
class DownloadHelper {
    fun savePhoto(url: String) {
        ImageLoader.getInstance().downloadImage(StoragePaths.getPicturesDir(), url, object : LoadCallback {
            override fun onStart() {}

            override fun onResult(result: Boolean) {
                ToastUtils.show(if (result) R.string.Q3 else R.string.u2)
            }

            override fun onComplete() {}
        })
    }
}
