/*
 * Routes the applet's image calls to one lazily created ImageModuleHandler: choose, preview,
 * compress, save to album, crop and edit. The handler also receives every activity result passed
 * to this API. invoke drops a call whose param is null without calling back, and fails any unknown
 * event name. Saving to the album first asks AppletScopeManager for scope.writePhotosAlbum and
 * only then hands the manager and the request to the handler. onDestroy destroys the handler only
 * if it was ever created.
 */
package com.syvonix.lib.applet.api.media

import android.content.Intent
import com.syvonix.lib.applet.api.ApiBase
import com.syvonix.lib.applet.api.ApiBase.InvokeCallback
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class ImageApi(private val host: Host) : ApiBase(host.activity) {

    companion object {
        private const val TAG = "ImageModule"

        private const val API_CHOOSE_IMAGE = "chooseImage"
        private const val API_PREVIEW_IMAGE = "previewImage"
        private const val API_PREVIEW_MEDIA = "previewMedia"
        private const val API_COMPRESS_IMAGE = "compressImage"
        private const val API_SAVE_IMAGE_TO_PHOTOS_ALBUM = "saveImageToPhotosAlbum"
        private const val API_EDIT_IMAGE = "editImage"
        private const val API_CROP_IMAGE = "cropImage"

    }

    /**
     * The Lazy object is kept beside the delegate so onDestroy can ask isInitialized without
     * forcing the handler to be built.
     */
    private val imageModuleHandlerLazy = lazy { ImageModuleHandler(host) }

    private val imageModuleHandler by imageModuleHandlerLazy

    override fun apis(): Array<String> {
        return arrayOf(
            API_CHOOSE_IMAGE,
            API_PREVIEW_IMAGE,
            API_PREVIEW_MEDIA,
            API_COMPRESS_IMAGE,
            API_SAVE_IMAGE_TO_PHOTOS_ALBUM,
            API_EDIT_IMAGE,
            API_CROP_IMAGE
        )
    }


    /**
     * Every activity result is forwarded here without any check of requestCode or resultCode.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ICallback
    ) {
        imageModuleHandler.onActivityResult(requestCode, resultCode, data, callback)
    }

    override fun onDestroy() {
        // Reading imageModuleHandler would build a handler just to destroy it. An API that never
        // served a call therefore skips destruction.
        if (!imageModuleHandlerLazy.isInitialized()) {
            return
        }
        imageModuleHandler.destroy()
    }

    override fun invoke(event: String?, param: JSONObject?, callback: InvokeCallback) {
        FLog.d(TAG, "invoke event=$event param=$param callback=$callback")
        // A null param ends the call with no callback at all, so the caller gets neither success
        // nor failure.
        if (param == null) {
            return
        }
        when (event) {
            API_CHOOSE_IMAGE -> {
                chooseImage(event, param, callback)
            }
            API_PREVIEW_IMAGE -> {
                previewImage(param, callback)
            }
            API_PREVIEW_MEDIA -> {
                previewMedia(param, callback)
            }
            API_COMPRESS_IMAGE -> {
                compressImage(param, callback)
            }
            API_SAVE_IMAGE_TO_PHOTOS_ALBUM -> {
                saveImageToPhotosAlbum(event, param, callback)
            }
            // cropImage maps to the fixedCrop type and editImage to unFixedCrop. Both go through
            // the handler's single editImage method.
            API_CROP_IMAGE -> {
                cropOrEditImage("fixedCrop", param, callback)
            }
            API_EDIT_IMAGE -> {
                cropOrEditImage("unFixedCrop", param, callback)
            }
            else -> {
                callback.onFail()
            }
        }
    }

    private fun chooseImage(event: String?, param: JSONObject, callback: InvokeCallback) {
        FLog.d(TAG, "chooseImage param=$param")
        imageModuleHandler.chooseImage(event ?: "", param, callback)
    }

    private fun previewImage(param: JSONObject, callback: ICallback) {
        imageModuleHandler.previewImage(param, callback)
    }

    private fun previewMedia(param: JSONObject, callback: ICallback) {
        imageModuleHandler.previewMedia(param, callback)
    }

    /**
     * 动态权限申请
     */
    private fun saveImageToPhotosAlbum(event: String?, param: JSONObject, callback: ICallback) {
        // A scope manager is built per call for this applet's id. The same manager and request
        // object are later passed to the handler with the grant.
        val scopeManager = AppletScopeManager(getContext(), host.appId)
        val scopeRequest = ScopeRequest()
        scopeRequest.addScope("scope.writePhotosAlbum")

        // The save happens only inside this result callback. On denial, the refusal for
        // scope.writePhotosAlbum is recorded first, and then the callback receives an auth-deny
        // failure tagged with the event name, or an empty name if event is null.
        scopeManager.requestScope(host, scopeRequest) { success ->
            if (success) {
                imageModuleHandler.requestScopeAndRun(event ?: "", param, scopeManager, scopeRequest, callback)
            } else {
                scopeManager.authResultCallback("scope.writePhotosAlbum", false)
                authDeny(callback, event ?: "")
            }
        }
    }

    private fun compressImage(param: JSONObject, callback: ICallback) {
        imageModuleHandler.compressImage(param, callback)
    }

    private fun cropOrEditImage(type: String, param: JSONObject, callback: ICallback) {
        imageModuleHandler.editImage(type, param, callback)
    }


}
