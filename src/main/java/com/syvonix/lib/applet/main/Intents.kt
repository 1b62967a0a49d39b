/*
 * Builds and launches the Intents for the applet runtime's screens: scope settings, feedback,
 * about, web view, media viewer, image editor, notice manager and type info. It also reads some of
 * their extras back. Most launchers hand key/value pairs to newIntentFor, while a few fill an
 * Intent directly. Structured values (FinAppInfo, AppletScopeManagerConfig, TemplateInfo) travel
 * as JSON strings made by gSon, and finAppInfo parses one back. The extra keys are plain string
 * literals, so a launcher and the screen that reads its extras must spell each key the same way.
 */
package com.syvonix.lib.applet.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.Keep
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.externallib.easyphotos.easyphotos.ui.EasyCameraActivity
import com.syvonix.lib.applet.modules.about.AboutAppletActivity
import com.syvonix.lib.applet.modules.applet_scope.config.AppletScopeManagerConfig
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletNoticeManageActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeLocationSettingActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeManageActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeSettingActivity
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.NotActivityCheck
import com.syvonix.lib.applet.modules.ext.addFlagsIf
import com.syvonix.lib.applet.modules.ext.newIntentFor
import com.syvonix.lib.applet.modules.feedback.FeedBackAppletActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackCombineHintActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackSubmitActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackSubmitSuccessActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackTypeListActivity
import com.syvonix.lib.applet.modules.mediaviewer.ImageEditeActivity
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerActivity
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.modules.store.FinAppletTypeInfoActivity
import com.syvonix.lib.applet.modules.webview.WebViewActivity
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.rest.model.TemplateInfo

/**
 * The launchers below write the literal "EXTRA_APP_ID" rather than this constant, so the constant
 * and those literals must stay identical or appId will read null.
 */
@Keep
const val EXTRA_APP_ID = "EXTRA_APP_ID"

/**
 * Returns null when the Intent carries no "EXTRA_APP_ID" extra, for example one started by
 * startAppletScopeManageActivity.
 */
@get:Keep
val Intent.appId: String?
    get() = getStringExtra(EXTRA_APP_ID)

/** The applet's id that a runtime screen was started with. */
@JvmName("appIdOf")
fun getAppId(intent: Intent): String? = intent.appId

/**
 * Only createAppletScopeSettingIntent writes this key in this file, and it may write null, so
 * callers must handle a null title.
 */
val Intent.appTitle: String?
    get() = getStringExtra("EXTRA_APP_TITLE")

/**
 * Reads the JSON written by startFinAppletTypeInfoActivity. A missing extra yields null without
 * parsing, and malformed JSON is caught, its stack trace is printed, and the getter returns null
 * instead of throwing. Intents from the error overload of startFinAppletTypeInfoActivity carry no
 * such extra, so they give null.
 */
val Intent.finAppInfo: FinAppInfo?
    get() = getStringExtra("EXTRA_FIN_APP_INFO")?.let {
        try {
            gSon.fromJson(it, FinAppInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()

            null
        }
    }

fun Context.startAppletScopeLocationSettingActivity(appId: String) {
    startActivity(newIntentFor(this, AppletScopeLocationSettingActivity::class.java, arrayOf<Pair<String, Any?>>("EXTRA_APP_ID" to appId)))
}

fun Context.startFeedBackAppletActivity(appId: String) {
    startActivity(newIntentFor(this, FeedBackAppletActivity::class.java, arrayOf<Pair<String, Any?>>("EXTRA_APP_ID" to appId)))
}

fun Context.startFeedBackCombineHintActivity(appId: String) {
    startActivity(newIntentFor(this, FeedBackCombineHintActivity::class.java, arrayOf<Pair<String, Any?>>("EXTRA_APP_ID" to appId)))
}

/**
 * Returns the Intent without starting it, so the caller chooses how to launch it. Both flags are
 * always written, so the target sees an explicit false rather than a missing key.
 */
fun createAppletScopeSettingIntent(
    context: Context,
    appId: String,
    appTitle: String?,
    withSubscription: Boolean,
    fromOpenSetting: Boolean
): Intent {
    return Intent(context, AppletScopeSettingActivity::class.java).apply {
        putExtra("EXTRA_APP_ID", appId)
        putExtra("EXTRA_APP_TITLE", appTitle)
        putExtra("EXTRA_WITH_SUBSCRIPTION", withSubscription)
        putExtra("EXTRA_FROM_OPEN_SETTING", fromOpenSetting)
    }
}

fun Context.startAboutAppletActivity(appId: String) {
    startActivity(newIntentFor(this, AboutAppletActivity::class.java, arrayOf<Pair<String, Any?>>("EXTRA_APP_ID" to appId)))
}

fun Context.startFeedBackTypeListActivity(appId: String, type: String) {
    startActivity(newIntentFor(this, FeedBackTypeListActivity::class.java, arrayOf<Pair<String, Any?>>("EXTRA_APP_ID" to appId, "QUESTION_TYPE" to type)))
}

fun Context.startAppletScopeSettingActivity(
    appId: String,
    appTitle: String?
) {
    // Passes false for both withSubscription and fromOpenSetting, so this path never opens the
    // subscription or open-setting variant.
    startActivity(createAppletScopeSettingIntent(this, appId, appTitle, withSubscription = false, false))
}

fun Context.startFeedBackSubmitSuccessActivity(appId: String, type: String) {
    startActivity(newIntentFor(this, FeedBackSubmitSuccessActivity::class.java, arrayOf<Pair<String, Any?>>("EXTRA_APP_ID" to appId, "QUESTION_TYPE" to type)))
}

/**
 * With a config, the config is sent as a JSON string under "config". Without one, the screen is
 * started with no extras at all, including no app id.
 */
fun Context.startAppletScopeManageActivity(config: AppletScopeManagerConfig? = null) {
    if (config != null)
        startActivity(newIntentFor(this, AppletScopeManageActivity::class.java, arrayOf<Pair<String, Any?>>("config" to gSon.toJson(config))))
    else
        startActivity(newIntentFor(this, AppletScopeManageActivity::class.java, arrayOf<Pair<String, Any?>>()))
}

/**
 * subType defaults to an empty string, so "QUESTION_SUB_TYPE_KEY" is always present even when the
 * caller has no subtype.
 */
fun Context.startFeedBackSubmitActivity(appId: String, type: String, subType: String = "") {
    startActivity(
        newIntentFor(
            this, FeedBackSubmitActivity::class.java, arrayOf<Pair<String, Any?>>(
                "EXTRA_APP_ID" to appId,
                "QUESTION_TYPE" to type,
                "QUESTION_SUB_TYPE_KEY" to subType
            )
        )
    )
}

/**
 * type and pageType both default to "default". title, data and disableTbsFromRequest may be null
 * and are still passed as pairs to newIntentFor.
 */
fun Context.startWebViewActivity(
    appId: String,
    disableTbsFromRequest: Boolean?,
    url: String,
    title: String? = null,
    type: String = "default",
    data: String? = null,
    pageType: String = "default"
) {
    startActivity(
        newIntentFor(
            this, WebViewActivity::class.java, arrayOf<Pair<String, Any?>>(
                "EXTRA_APP_ID" to appId, "url" to url, "title" to title, "type" to type, "data" to data,
                "disableTbsFromRequest" to disableTbsFromRequest, "pageType" to pageType
            )
        )
    )
}

/**
 * pics may be null, and index is passed as given without being checked against the list size.
 */
fun Activity.startMediaViewerActivity(
    appId: String,
    pics: ArrayList<MediaViewerData>?,
    index: Int,
    mediaFileCacheDir: String,
    sharedElement: View? = null
) {
    val intent = Intent(this, MediaViewerActivity::class.java).apply {
        putExtra("EXTRA_APP_ID", appId)
        putParcelableArrayListExtra("mediaData", pics)
        putExtra("index", index)
        putExtra("mediaFileCacheDir", mediaFileCacheDir)
    }
    // With a view given, the screen opens with a shared-element scene transition from that view.
    // Otherwise it opens with a plain startActivity.
    if (sharedElement != null) {
        // The transition name comes from a string resource, so it must equal the transition name
        // the target screen gives its matching view, or the shared-element animation will not pair
        // them.
        val shareName = getString(R.string.fin_applet_share_element)
        ContextCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElement, shareName).toBundle())
    } else {
        startActivity(intent)
    }
}

/**
 * Only the app id is attached. The Intent is returned rather than started, so the caller picks the
 * launch method and any request code.
 */
fun createEasyCameraIntent(context: Context, appId: String): Intent {
    val intent = Intent(context, EasyCameraActivity::class.java).apply {
        putExtra("EXTRA_APP_ID", appId)
    }
    return intent
}

/**
 * editeMode and cropScale are forwarded as strings without checks, and the result comes back to
 * this Activity's onActivityResult under requestCode.
 */
fun Activity.startImageEditeActivityForResult(
        requestCode: Int,
        appId: String,
        filePath: String,
        cacheDir: String,
        editeMode: String,
        cropScale: String
) {
    val intent = Intent(this, ImageEditeActivity::class.java).apply {
        putExtra("EXTRA_APP_ID", appId)
        putExtra("filePath", filePath)
        putExtra("imgFileCacheDir", cacheDir)
        putExtra("imgEditeMode", editeMode)
        putExtra("imgCropScale", cropScale)
    }
    startActivityForResult(intent, requestCode)
}

fun Activity.startNoticeManagerActivityForResult(
    requestCode: Int,
    appId: String,
    template: TemplateInfo
) {
    // The template is serialized to JSON, so the target screen must parse "EXTRA_TEMPLATE_JSON"
    // back into a TemplateInfo.
    val json = gSon.toJson(template)
    val intent = Intent(this, AppletNoticeManageActivity::class.java)
        .putExtra("EXTRA_APP_ID", appId)
        .putExtra("EXTRA_TEMPLATE_JSON", json)
    startActivityForResult(intent, requestCode)
}

/**
 * FinAppInfo goes as JSON under "EXTRA_FIN_APP_INFO", which the finAppInfo property parses back on
 * the receiving side.
 */
fun Context.startFinAppletTypeInfoActivity(
    appId: String,
    finAppInfo: FinAppInfo,
    fromIntentIsSingleTask: Boolean,
    allowMultiProcess: Boolean,
    enableMultiSameApplet: Boolean
) {
    startActivity(
        newIntentFor(
            this, FinAppletTypeInfoActivity::class.java, arrayOf<Pair<String, Any?>>(
                "EXTRA_APP_ID" to appId,
                "EXTRA_FIN_APP_INFO" to gSon.toJson(finAppInfo),
                "isSingleTask" to fromIntentIsSingleTask,
                "isSingleProcess" to allowMultiProcess,
                "enableMultiSameApplet" to enableMultiSameApplet
            )
        ).addFlagsIf(Intent.FLAG_ACTIVITY_NEW_TASK, NotActivityCheck(this))
    )
}

/**
 * Opens the same screen with an Error instead of a FinAppInfo. No "EXTRA_FIN_APP_INFO" is set, so
 * finAppInfo reads null there.
 */
fun Context.startFinAppletTypeInfoActivity(
    appId: String,
    error: Error
) {
    // The Error object itself is put under "error", and the same conditional new-task flag is
    // applied as in the other overload.
    startActivity(newIntentFor(this, FinAppletTypeInfoActivity::class.java, arrayOf<Pair<String, Any?>>(
        "EXTRA_APP_ID" to appId,
        "error" to error
    )).addFlagsIf(Intent.FLAG_ACTIVITY_NEW_TASK, NotActivityCheck(this)))
}
