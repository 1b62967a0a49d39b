/*
 * Turns links, cards, pushes, ads and plain ids into activity starts. Each public method names a
 * target activity by class and hands its values to startNamed, which packs them into Intent extras
 * through intentOf and starts the activity from the top context through launch. Content that comes
 * with an id, a forwardType and a link (links, pushes, boot ads, draft regulations, flash stocks,
 * ads, and cards that match no other case) goes through route, which picks the e-paper page, the
 * image set, the content detail or the web page. Loosely typed bodies are read by reflection
 * through field, and their ids are made numbers by idOf, so missing or odd values become 0 or null
 * instead of errors. The object holds no mutable state, and every start except the pickers reads
 * ActivityUtils' top context at the moment of the call.
 */
package app.constants

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.fragment.app.Fragment
import api.config.ApiConfig
import app.util2.ActivityUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.AdInfo
import com.belvaren.zqzx.bean.UserInfo
import com.belvaren.zqzx.body.BootAdBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.DraftRegulationBody
import com.belvaren.zqzx.body.NewsFlashStockBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.lib.push.PushBody
import com.belvaren.zqzx.ui.link.LinkBody
import com.belvaren.zqzx.util.DialogUtils
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.finAppManager
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest
import java.util.ArrayList

/**
 * The app's navigator: each method starts the activity that holds one screen, with the extras
 * that screen reads. Screens whose host activity lives in another part (article, video and live
 * detail, web page, login, account security) and the app's other screens are started by class name, so that
 * the navigator does not depend on every screen.
 */
object RouterUtils {

    /**
     * Class names in this app's package. startNamed resolves them with setClassName against the
     * top context, so a wrong name only shows at run time, when the start fails with
     * ActivityNotFoundException.
     */
    private const val PKG = "com.belvaren.zqzx"
    const val NEWS_DETAIL_HOST = "$PKG.ui.post.news.NewsDetailActivity"
    const val VIDEO_DETAIL_HOST = "$PKG.ui.post.video.VideoDetailActivity"
    const val VIDEO_LIVE_HOST = "$PKG.ui.post.live.video.VideoLiveActivity"
    const val WEB_HOST = "$PKG.ui.web.WebActivity"
    const val PHONE_LOGIN_HOST = "$PKG.ui.mine.registerNew.phoneLogin.PhoneLoginActivity"
    const val PASSWORD_LOGIN_HOST = "$PKG.ui.mine.registerNew.accountPasswordLogin.AccountPasswordLoginActivity"
    const val ACCOUNT_SECURITY_HOST = "$PKG.ui.mine.accountsecurity.AccountSecurityActivity"
    const val MAIN_HOST = "$PKG.ui.main.MainActivity"

    /** forwardType of an e-paper (or ad) page shown in EPaperActivity. */
    const val FORWARD_EPAPER = 45

    /** forwardType of an image set, shown in ImageAtlasActivity. */
    const val FORWARD_ATLAS = 2

    // ---- starting -------------------------------------------------------------------------

    private fun context(): Context = ActivityUtils.getTopContext()

    /**
     * Starting an activity from a context that is not an Activity, such as the application, needs
     * FLAG_ACTIVITY_NEW_TASK, or Android throws. An Activity context keeps the new screen in its
     * own task. The default argument is evaluated on each call, so it is the top context of that
     * moment.
     */
    private fun launch(intent: Intent, context: Context = context()) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Each call reads the top context twice: once to set the component's package and once in
     * launch to start it.
     */
    private fun startNamed(className: String, vararg extras: Pair<String, Any?>) =
        launch(intentOf(Intent().setClassName(context(), className), extras))

    /**
     * Copies the pairs into the intent by their runtime type, so the value's type decides how the
     * screen must read it. A Long id needs getLongExtra, while the same id passed as text needs
     * getStringExtra. Any other object, such as a map, is sent as its toString text.
     */
    @Suppress("UNCHECKED_CAST")
    private fun intentOf(intent: Intent, extras: Array<out Pair<String, Any?>>): Intent {
        // Pairs are put in order, so a later pair with the same key replaces an earlier one.
        for ((key, value) in extras) {
            // Parcelable is tested before ArrayList, and lists are written as parcelable array
            // lists, so their items are cast to Parcelable.
            when (value) {
                // A null value puts nothing, so the screen reads its own default (for example the
                // default passed to getLongExtra) and not a null.
                null -> Unit
                is String -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is ArrayList<*> -> intent.putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
                else -> intent.putExtra(key, value.toString())
            }
        }
        return intent
    }

    /**
     * Makes a loose id a Long. Numbers are truncated (3.9 gives 3), and strings are parsed ("42"
     * gives 42, while "abc" or "" give 0). Null or any other type gives 0, which route and the
     * callers treat as no id.
     */
    private fun idOf(value: Any?): Long = when (value) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull() ?: 0L
        else -> 0L
    }

    // ---- links, cards, pushes -------------------------------------------------------------

    /**
     * Routes a link: e-paper links open the e-paper page, a content id opens its detail, any
     * other link opens the web page.
     */
    @JvmStatic
    fun handleLink(body: LinkBody?) {
        body ?: return
        // The body's contId and forwardType are loose values, so both go through idOf. A
        // forwardType of "45" becomes 45 and selects the e-paper branch in route.
        route(idOf(body.contId), idOf(body.forwardType).toInt(), body.link)
    }

    /**
     * Same as handleLink.
     */
    @JvmStatic
    fun openLink(body: LinkBody?) = handleLink(body)

    /**
     * Push bodies carry typed ids, so they go to route as they are. A null body starts nothing.
     */
    @JvmStatic
    fun openPush(body: PushBody?) {
        body ?: return
        route(body.contId, body.forwardType, body.link)
    }

    /**
     * Boot ads route the same way as pushes.
     */
    @JvmStatic
    fun openBootAd(body: BootAdBody?) {
        body ?: return
        route(body.contId, body.forwardType, body.link)
    }

    /** Opens the H5 pages of the welcome page's click path, in order. */
    @JvmStatic
    fun emptyListHandler(h5Path: ArrayList<String>?) {
        // Each non-blank path starts its own web page, so the pages stack in list order and the
        // last one ends on top. A null list opens nothing.
        h5Path?.filter { it.isNotBlank() }?.forEach { openWebPage(it) }
    }

    /**
     * Picks a target by precedence, and the first match wins. When no case matches, nothing
     * starts.
     */
    private fun route(contId: Long, forwardType: Int, link: String?) {
        when {
            // E-paper wins over any id: contId 12 with forwardType 45 and a link still opens
            // EPaperActivity with the link. Without a link, the id cases below are tried.
            forwardType == FORWARD_EPAPER && !link.isNullOrBlank() -> startNamed("com.belvaren.zqzx.ui.epaper.EPaperActivity", IntentKeys.URL to link)
            // contId 12 with forwardType 2 opens the image set, and only the id is passed.
            contId > 0 && forwardType == FORWARD_ATLAS -> startNamed("$PKG.ui.post.atlas.ImageAtlasActivity", IntentKeys.CONT_ID to contId)
            // Any other positive id, for example contId 12 with forwardType 7, opens the content
            // detail with both values, as Long and Int extras.
            contId > 0 -> startNamed(NEWS_DETAIL_HOST, IntentKeys.CONT_ID to contId, IntentKeys.FORWARD_TYPE to forwardType)
            // With no id, a non-blank link opens the web page. contId 0 with a blank link falls
            // through every branch.
            !link.isNullOrBlank() -> openWebPage(link)
        }
    }

    /** The detail screen of a card: circle, post, user, node, video, event, link or content, as it carries. */
    @JvmStatic
    fun openCard(body: CardBody?) {
        // A null card starts nothing.
        body ?: return
        // The checks run in order and the first match wins, so this order is the precedence of the
        // card's fields.
        when {
            // A circle counts only when the card has no content id. A post id wins over every case
            // below it.
            body.circleId > 0 && body.contId <= 0 -> openCircleHome(body.circleId)
            body.postId > 0 -> openDynamicDetail(body.postId)
            // The user and node cases count only when contId is 0 or less, so a card with userId 9
            // and nodeId 3 opens the user's home, not the node.
            body.contId <= 0 && body.userId > 0 -> openPersonalHome(body.userId)
            body.contId <= 0 && body.nodeId > 0 -> openArticle(2, body.nodeId.toString(), body.name ?: "")
            // With a content id and a video, a null live time range gives the video detail, and
            // any range gives the live screen. For example, contId 5 with a video and no range
            // opens VIDEO_DETAIL_HOST.
            body.contId > 0 && body.video != null && body.liveTimeRange == null -> openVideoDetail(body.contId)
            body.contId > 0 && body.video != null -> openVideoLive(body.contId)
            // The activity type is checked after the video cases, so a video card that also has an
            // activity type still opens a video screen. Anything left, including a card with no
            // ids, goes to route with its link, or with linkUrl when link is null.
            body.contId > 0 && body.activityType != null -> openActDetail(body.contId)
            else -> route(body.contId, body.forwardType, body.link ?: body.linkUrl)
        }
    }

    /** The video detail (VideoNormFragment in its host) of a content that is a video. */
    @JvmStatic
    fun openVideoDetail(contId: Long) = startNamed(VIDEO_DETAIL_HOST, IntentKeys.CONT_ID to contId)

    /** The video live (VideoLiveFragment in its host) of a content that is a video with a live time range. */
    @JvmStatic
    fun openVideoLive(contId: Long) = startNamed(VIDEO_LIVE_HOST, IntentKeys.CONT_ID to contId)

    /**
     * These names all open the card as openCard does.
     */
    @JvmStatic fun openCardDetail(body: CardBody?) = openCard(body)
    @JvmStatic fun openCardPage(body: CardBody?) = openCard(body)
    @JvmStatic fun navigate(body: CardBody?) = openCard(body)
    @JvmStatic fun openDetail(body: CardBody?) = openCard(body)
    @JvmStatic fun open(body: CardBody?, extra: Any?) = openCard(body)

    /**
     * Both ids are loose values made Long by idOf, so an unparsable one becomes 0. The channel id
     * travels under the node-id key.
     */
    @JvmStatic
    fun openContent(contId: Any?, channelId: Any?) =
        startNamed(NEWS_DETAIL_HOST, IntentKeys.CONT_ID to idOf(contId), IntentKeys.NODE_ID to idOf(channelId))

    /**
     * Draft regulations route with their own id as the contId.
     */
    @JvmStatic
    fun openDraftRegulation(body: DraftRegulationBody?) {
        body ?: return
        route(body.id, body.forwardType, body.link)
    }

    // ---- nodes, tags, tabs ----------------------------------------------------------------

    /** ArticleActivity: key_to says what it shows (2 a node, 3 a tag), for the node id. */
    @JvmStatic
    fun openArticle(to: Int, nodeId: String, name: String) =
        startNamed("com.belvaren.zqzx.ui.main.fragment.home.ArticleActivity", IntentKeys.TO to to, IntentKeys.NODE_ID to nodeId, IntentKeys.CONT_NAME to name)

    /**
     * Reads nodeId and name through getters, so any body with getNodeId and getName works. When
     * the getters are missing, the node id is "0" and the name is empty.
     */
    @JvmStatic
    fun openNode(node: Any?) {
        node ?: return
        // The node id is sent as text because openArticle puts its node id as a String extra.
        openArticle(2, idOf(field(node, "nodeId")).toString(), field(node, "name")?.toString() ?: "")
    }

    /**
     * Same as openNode.
     */
    @JvmStatic fun openNodeInfo(nodeInfo: Any?) = openNode(nodeInfo)
    /** ColumnFirstActivity: the column parent's child nodes as tabs. */
    @JvmStatic fun openColumnParent(nodeId: Long) = startNamed("com.belvaren.zqzx.ui.column.ColumnFirstActivity", IntentKeys.NODE_ID to nodeId)

    /**
     * A tag opens ArticleActivity with key_to 3.
     */
    @JvmStatic
    fun openRecTag(tag: Any?) {
        tag ?: return
        // getTagId is tried first, and getId is used only when getTagId is missing or returns
        // null. A tag with neither getter gets the id "0".
        val id = field(tag, "tagId") ?: field(tag, "id")
        openArticle(3, idOf(id).toString(), field(tag, "name")?.toString() ?: "")
    }

    /** The main screen at the tab with this key; a node picks the child tab. */
    @JvmStatic
    fun openMainTab(tab: String, node: Any?) {
        // CLEAR_TOP with SINGLE_TOP brings a running main screen to the front, finishing the
        // screens above it, and delivers the new intent to onNewIntent instead of creating a
        // second main screen. The tab key goes as a String extra.
        val intent = Intent().setClassName(context(), MAIN_HOST)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra(IntentKeys.MAIN_TAB_SWITCH, tab)
        (node as? Parcelable)?.let { intent.putExtra(IntentKeys.NODE_OBJECT, it) }
        // A node that is not Parcelable is not put, so the main screen only switches the tab.
        launch(intent)
    }

    /** Reads a Kotlin or Java property by its getter, for the node and tag bodies. */
    private fun field(target: Any, name: String): Any? = try {
        // Builds the getter name from the property name, so "nodeId" looks up a public,
        // no-argument getNodeId. A Boolean property named isX has the getter isX, not getIsX, so
        // it is not found this way.
        target.javaClass.getMethod("get" + name.replaceFirstChar { it.uppercase() }).invoke(target)
    } catch (e: Exception) {
        // Any failure, whether a missing getter or one that throws, reads as null. Callers turn
        // that null into 0 or an empty name.
        null
    }

    // ---- search, flash, subject, timeline, previews ---------------------------------------

    @JvmStatic
    @JvmOverloads
    fun openSearch(searchType: Int = 0, keyword: String? = "") =
        startNamed("com.belvaren.zqzx.ui.search.SearchActivity", IntentKeys.SEARCH_TYPE to searchType, IntentKeys.SEARCH_CONTENT to keyword)

    /**
     * The flash id is read through its getter and sent as text. A null item leaves the extra out.
     */
    @JvmStatic
    fun openNewsFlash(item: Any?) = startNamed("com.belvaren.zqzx.ui.flash.NewsFlashActivity", IntentKeys.CONT_ID to item?.let { idOf(field(it, "contId")).toString() })

    /**
     * Delegates to openNewsFlash with the same item.
     */
    @JvmStatic
    fun openNewsFlashTime(item: Any?, args: Any?) = openNewsFlash(item)

    /**
     * Flash stock bodies route like pushes.
     */
    @JvmStatic
    fun openNewsFlashStock(body: NewsFlashStockBody?) {
        body ?: return
        route(body.contId, body.forwardType, body.link)
    }

    /**
     * The subject id goes under the content-id key as a Long.
     */
    @JvmStatic
    fun openSubjectDetail(id: Long) = startNamed("com.belvaren.zqzx.ui.post.subject.detail.SubjectDetailActivity", IntentKeys.CONT_ID to id)

    /**
     * The timeline is put by its runtime type in intentOf: a Parcelable as it is, a String as
     * text, and any other object as its toString text. A null name leaves that extra out.
     */
    @JvmStatic
    fun openTimeline(name: String?, timeline: Any?) =
        startNamed("com.belvaren.zqzx.ui.post.timeline.TimeLineActivity", IntentKeys.CONT_NAME to name, IntentKeys.COMMENT_INPUT_NEW to timeline)

    /**
     * A null video leaves the extra out.
     */
    @JvmStatic
    fun openPreVideo(video: Parcelable?) = startNamed("com.belvaren.zqzx.ui.pre.PreVideoActivity", IntentKeys.CONT_DATA to video)

    /**
     * Puts a single Parcelable, not a list, under the images key.
     */
    @JvmStatic
    fun openPreviewImage(image: Parcelable?) = startNamed("com.belvaren.zqzx.ui.pre.PreviewImageActivity", IntentKeys.IMAGE_OBJECTS to image)

    /**
     * The images go as a parcelable array list, and the start index as an Int extra. A null list
     * leaves only the index.
     */
    @JvmStatic
    fun openImagePreview(index: Int, images: ArrayList<out Parcelable>?) =
        startNamed("com.belvaren.zqzx.ui.post.preview.ImagePreviewActivity", IntentKeys.START_INDEX to index, IntentKeys.IMAGE_OBJECTS to images)

    /**
     * Starts from the top context, not from the given one.
     */
    @JvmStatic
    fun openImagePreview(context: Context?, index: Int, images: ArrayList<out Parcelable>?) = openImagePreview(index, images)

    /**
     * Same as openImagePreview(index, images).
     */
    @JvmStatic
    fun openImagePreviewPage(index: Int, images: ArrayList<out Parcelable>?) = openImagePreview(index, images)

    /**
     * Also starts from the top context.
     */
    @JvmStatic
    fun startImagePreview(context: Context?, index: Int, images: ArrayList<out Parcelable>?) = openImagePreview(index, images)

    /** The media pickers answer the fragment's request code with the picked items. */
    @JvmStatic
    fun openImagePicker(fragment: Fragment, requestCode: Int, selected: ArrayList<out Parcelable>?, limit: Int) {
        // Unlike startNamed, the component is set from the fragment's context, and requireContext
        // throws if the fragment is not attached.
        val intent = intentOf(Intent().setClassName(fragment.requireContext(), "com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerActivity"), arrayOf(
            IntentKeys.IMAGE_PICKER_ALREADY to selected, IntentKeys.IMAGE_PICKER_LIMIT to limit))
        // Started through the fragment, so the result comes back to its onActivityResult with this
        // request code.
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * Same as openImagePicker, but with the video picker and its keys.
     */
    @JvmStatic
    fun openVideoPicker(fragment: Fragment, requestCode: Int, selected: ArrayList<out Parcelable>?, limit: Int) {
        val intent = intentOf(Intent().setClassName(fragment.requireContext(), "com.belvaren.zqzx.lib.mediapicker.ui.VideoPickerActivity"), arrayOf(
            IntentKeys.VIDEO_PICKER_ALREADY to selected, IntentKeys.VIDEO_PICKER_LIMIT to limit))
        fragment.startActivityForResult(intent, requestCode)
    }

    // ---- live, video, acts, circles -------------------------------------------------------

    @JvmStatic
    fun openLive(contId: Long, nodeId: Long) = startNamed("com.belvaren.zqzx.ui.live.LiveActivity", IntentKeys.CONT_ID to contId, IntentKeys.NODE_ID to nodeId)

    @JvmStatic fun openLiveTrailer() = startNamed("com.belvaren.zqzx.ui.main.fragment.home.live.LiveTrailerActivity")

    /**
     * The address goes twice: as the URL extra, and inside an AdvertisingBody turned into JSON
     * text under the ad-info key. openWebPage instead puts a Parcelable AdInfo there. A null
     * showShare leaves that extra out.
     */
    @JvmStatic
    fun openSmartMedia(url: String?, showShare: String?) =
        startNamed("com.belvaren.zqzx.ui.web.smartmedia.SmartMediaAIActivity", IntentKeys.URL to url, IntentKeys.IS_SHOW_SHARE to showShare,
            IntentKeys.AD_INFO to app.json.JsonUtils.toJson(com.belvaren.zqzx.body.AdvertisingBody().apply { click = url }))

    /** Back from the floating window to the video it plays, at its position. */
    @JvmStatic
    fun openPip(pipBody: Any?, extra: Any?) {
        // A null body starts nothing.
        pipBody ?: return
        // contId is read through its getter. The progress is taken from extra only when extra is a
        // Map with a VIDEO_PROGRESS entry, else it is 0, and it is sent as a Long.
        startNamed("com.belvaren.zqzx.ui.horizontalvideo.nom.HorizontalVideoActivity", IntentKeys.CONT_ID to idOf(field(pipBody, "contId")),
            IntentKeys.VIDEO_PROGRESS to idOf((extra as? Map<*, *>)?.get(IntentKeys.VIDEO_PROGRESS)))
    }

    /**
     * openCard starts this screen for content cards that have an activity type but no video.
     */
    @JvmStatic fun openActDetail(contId: Long) = startNamed("com.belvaren.zqzx.ui.post.act.ActDetailActivity", IntentKeys.CONT_ID to contId)
    @JvmStatic fun openAllAct() = startNamed("com.belvaren.zqzx.ui.act.AllActActivity")
    @JvmStatic fun openWorksShow(contId: Long) = startNamed("com.belvaren.zqzx.ui.personal.WorksShowActivity", IntentKeys.CONT_ID to contId)

    /**
     * A null circle id is sent as 0.
     */
    @JvmStatic fun openCircleHome(circleId: Long?) = startNamed("com.belvaren.zqzx.ui.main.fragment.home.community.circle.CircleHomePageActivity", IntentKeys.CONT_ID to (circleId ?: 0L))
    @JvmStatic fun openMoreCircle() = startNamed("com.belvaren.zqzx.ui.main.fragment.home.community.circle.MoreCircleActivity")
    /**
     * A null post id is sent as -1.
     */
    @JvmStatic fun openDynamicDetail(postId: Long?) = startNamed("com.belvaren.zqzx.ui.main.fragment.home.community.dynamic.DynamicDetailActivity", IntentKeys.CONT_ID to (postId ?: -1L))

    /** Publishing in a circle is the feedback screen in post mode (type "5"). */
    @JvmStatic
    fun openPublish(type: String, contId: String?, body: CardBody?) =
        startNamed("com.belvaren.zqzx.ui.mine.setting.feedback.FeedbackActivity", IntentKeys.FEEDBACK_TYPE to type, IntentKeys.CONT_ID to (contId ?: ""))

    // ---- people --------------------------------------------------------------------------

    @JvmStatic
    fun openPersonalHome(userId: Long) = startNamed("com.belvaren.zqzx.ui.mine.personHome.PersonalHomeActivity", IntentKeys.USER_ID to userId)

    /**
     * A null body starts nothing and returns null.
     */
    @JvmStatic
    fun openPersonalHomeByBody(body: UserBody?) = body?.let { openPersonalHome(it.userId) }

    /**
     * Opens the user's home with no source.
     */
    @JvmStatic
    fun openPersonalHomeByUser(user: UserInfo?) = user?.let { openPersonalHomeFrom(it, null) }

    @JvmStatic
    fun openPersonalHomeFrom(user: UserInfo?, from: String?) {
        user ?: return
        // userId is text here, and if it does not parse as a number, the user-id extra is left out
        // so the screen gets its default. A null from leaves out the source.
        startNamed("com.belvaren.zqzx.ui.mine.personHome.PersonalHomeActivity", IntentKeys.USER_ID to user.userId?.toLongOrNull(), IntentKeys.FROM to from)
    }

    @JvmStatic fun openMyFollow() = startNamed("com.belvaren.zqzx.ui.post.myguanz.MyGuanzActivity")
    @JvmStatic fun openAllJiuph() = startNamed("com.belvaren.zqzx.ui.post.alljiupaihao.AllJiuphActivity")
    @JvmStatic fun openContractReporter() = startNamed("com.belvaren.zqzx.ui.reporter.ContractReporterActivity")

    // ---- comments, feedback, report --------------------------------------------------------

    @JvmStatic fun openComments(contId: Long) = startNamed("com.belvaren.zqzx.ui.web.sidecomment.SideCommentActivity", IntentKeys.CONT_ID to contId.toString())
    /**
     * The id goes as a Long here, while openComments sends it as text, so each screen reads its
     * own type.
     */
    @JvmStatic fun toCommentList(contId: Long) = startNamed("com.belvaren.zqzx.ui.post.atlas.comment.ImageAtlasCommentActivity", IntentKeys.CONT_ID to contId)
    @JvmStatic fun openCommentDetail(commentId: String?) = startNamed("com.belvaren.zqzx.ui.mine.comment.MyCommentActivity", IntentKeys.COMMENT_ID to commentId)
    @JvmStatic fun openReplyList(type: String?) = startNamed("com.belvaren.zqzx.ui.mine.message.MyMessageActivity", IntentKeys.OBJECT_TYPE to type)

    /**
     * The comment id is sent as text, and the object type is fixed at "1". A null id leaves that
     * extra out.
     */
    @JvmStatic
    fun openReport(commentId: Any?) =
        startNamed("com.belvaren.zqzx.ui.base.report.ReportReasonActivity", IntentKeys.COMMENT_ID to commentId?.toString(), IntentKeys.OBJECT_TYPE to "1")

    /** Plain feedback: type "4", the one type the screen shows as 意见反馈 (1 problems, 2 a user, 3 content, 5 a post). */
    @JvmStatic fun openFeedback() = startNamed("com.belvaren.zqzx.ui.mine.setting.feedback.FeedbackActivity", IntentKeys.FEEDBACK_TYPE to "4", IntentKeys.CONT_ID to "")

    /**
     * A null id is sent as an empty string, so the content-id extra is always present. A null type
     * is left out.
     */
    @JvmStatic
    fun openFeedbackWithContent(type: String?, id: String?) =
        startNamed("com.belvaren.zqzx.ui.mine.setting.feedback.FeedbackActivity", IntentKeys.FEEDBACK_TYPE to type, IntentKeys.CONT_ID to (id ?: ""))

    // ---- ads and web pages -----------------------------------------------------------------

    @JvmStatic
    fun openWebPage(url: String?) {
        // A null or blank address starts nothing.
        if (!url.isNullOrBlank()) startNamed(WEB_HOST, IntentKeys.AD_INFO to pageOf(url))
    }

    /** The web screens read their address as the click of an AdInfo under key_ad_info. */
    private fun pageOf(url: String) = AdInfo().apply { click = url }

    /**
     * Ad clicks open as web pages.
     */
    @JvmStatic fun openAdClick(url: String?) = openWebPage(url)
    /**
     * ACTION_VIEW carries the address as the intent's data, and the class name makes the start
     * explicit to LinkTransferActivity. A null url starts nothing.
     */
    @JvmStatic fun openLinkTransfer(url: String?) = url?.let { launch(Intent(Intent.ACTION_VIEW, Uri.parse(it)).setClassName(context(), "com.belvaren.zqzx.ui.link.LinkTransferActivity")) }

    /** An ad: its content if it names one, else its link. */
    @JvmStatic
    fun openAdInfo(ad: Any?) {
        // A null ad starts nothing.
        ad ?: return
        // The link is the first non-null of adUrl, link and click, each read through its getter.
        // forwardType counts when it is a number or a string of digits, and it decides in route as
        // it does for links.
        route(idOf(field(ad, "contId")), idOf(field(ad, "forwardType")).toInt(), field(ad, "adUrl")?.toString() ?: field(ad, "link")?.toString() ?: field(ad, "click")?.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun openAdPage(ad: Any?, shareFlag: String? = "", forwardType: String? = "") {
        ad ?: return
        // Uses the same link precedence as openAdInfo.
        val link = field(ad, "adUrl")?.toString() ?: field(ad, "link")?.toString() ?: field(ad, "click")?.toString()
        // Only a forwardType argument of exactly "45", together with a link, opens the e-paper
        // page here. Anything else, including the default "", goes to openAdInfo, where the ad's
        // own forwardType may still pick the e-paper page.
        if (forwardType == FORWARD_EPAPER.toString() && !link.isNullOrBlank()) startNamed("com.belvaren.zqzx.ui.epaper.EPaperActivity", IntentKeys.URL to link)
        else openAdInfo(ad)
    }

    /**
     * Asks, then starts the mini-program at its path through the runtime's manager, whose key and
     * licence checks come first (a refused start shows its error in the applet's screen).
     */
    @JvmStatic
    fun openMiniProgramDialog(wechat: Boolean, appletId: String?, path: String?, extra: String?) {
        // Uses the first store in the runtime's config. With no applet id or no server, the method
        // returns without asking.
        val apiServer = FinAppClient.finAppConfig?.finStoreConfigs?.firstOrNull()?.apiServer
        if (appletId.isNullOrBlank() || apiServer == null) return
        // The context is taken once, before the dialog, and the applet starts from that same
        // context after confirmation.
        val context = context()
        // Nothing starts unless the confirm button is pressed, and the callback dismisses the
        // dialog first.
        DialogUtils.showTwoButtonDialog(context, context.getString(R.string.applet_open_ask),
            context.getString(R.string.confirm), context.getString(R.string.cancel)) { dialog ->
            dialog.dismiss()
            // For a path without '?', substringAfter gives "", so the params become null. A blank
            // page part also becomes null.
            FinAppClient.finAppManager.startApplet(context, RemoteFinAppletRequest(apiServer, appletId).apply {
                // "pages/detail/detail?id=7": the page, then its query as the launch params.
                startParams = FinAppInfo.StartParams(path?.substringBefore('?').takeUnless { it.isNullOrBlank() },
                    path?.substringAfter('?', "").takeUnless { it.isNullOrBlank() }, null, null)
            })
        }
    }

    // ---- login and account -----------------------------------------------------------------

    @JvmStatic fun openPhoneLogin(phone: String?) = startNamed(PHONE_LOGIN_HOST, IntentKeys.PHONE_NUMBER to phone)
    /**
     * Same as openPhoneLogin.
     */
    @JvmStatic fun showMessage(phone: String?) = openPhoneLogin(phone)
    /**
     * The phone is put as "", so the extra is present but empty rather than missing.
     */
    @JvmStatic fun openLogin() = openPhoneLogin("")
    /**
     * The code type goes as a String here, while the two password screens get an Int.
     */
    @JvmStatic fun openLoginWithType(type: String?, phone: String?) = startNamed(PHONE_LOGIN_HOST, IntentKeys.MY_CODE_TYPE to type, IntentKeys.PHONE_NUMBER to phone)
    /**
     * Starts the phone login with only the phone number.
     */
    @JvmStatic fun openQuickLogin(phone: String?, type: String?, cancelable: Boolean) = openPhoneLogin(phone)
    @JvmStatic fun openAccount(type: String?, phone: String?) = openLoginWithType(type, phone)
    /**
     * The password login gets only the phone.
     */
    @JvmStatic fun openAccountPasswordLogin(phone: String?) = startNamed(PASSWORD_LOGIN_HOST, IntentKeys.PHONE_NUMBER to phone)

    /**
     * A null type, threePartyLogin or user leaves that extra out.
     */
    @JvmStatic
    fun openAccountLogin(type: String?, threePartyLogin: String?, user: Parcelable?) =
        startNamed(PASSWORD_LOGIN_HOST, IntentKeys.MY_CODE_TYPE to type, IntentKeys.THREE_PARTY_LOGIN to threePartyLogin, IntentKeys.USER_INFO to user)

    /**
     * Opens the account login with the type, threePartyLogin and user.
     */
    @JvmStatic
    fun loginAccount(type: String?, threePartyLogin: String?, goToNewPassword: Boolean, user: Parcelable?) =
        openAccountLogin(type, threePartyLogin, user)

    /**
     * goToNewPassword is always put, as a Boolean, while the other values are left out when they
     * are null.
     */
    @JvmStatic
    fun openBindPhoneActivity(type: String?, nickNameSource: String?, threePartyLogin: String?, goToNewPassword: Boolean, user: Parcelable?) =
        startNamed("com.belvaren.zqzx.ui.mine.registerNew.bindPhone.BindPhoneActivity", IntentKeys.MY_CODE_TYPE to type, IntentKeys.SET_NICK_NAME_SOURCE to nickNameSource,
            IntentKeys.THREE_PARTY_LOGIN to threePartyLogin, IntentKeys.GO_TO_NEW_PASSWORD to goToNewPassword, IntentKeys.USER_INFO to user)

    /**
     * A null phone becomes "", so the phone extra is always set. changeTitle goes as a Boolean
     * extra.
     */
    @JvmStatic
    fun openForgetPassword(phone: String?, changeTitle: Boolean) =
        startNamed("com.belvaren.zqzx.ui.mine.registerNew.forgetPassword.ForgetPasswordActivity", IntentKeys.PHONE_NUMBER to (phone ?: ""), IntentKeys.CHANGE_TITLE to changeTitle)

    /**
     * Both new-password screens get the code type as an Int.
     */
    @JvmStatic fun openSetPassword(type: Int) = startNamed("com.belvaren.zqzx.ui.mine.registerNew.setNewPassword.SetNewPasswordActivity", IntentKeys.MY_CODE_TYPE to type)
    @JvmStatic fun openNewPassword(type: Int) = startNamed("com.belvaren.zqzx.ui.mine.registerNew.setNewPassword.SetFirstNewPasswordActivity", IntentKeys.MY_CODE_TYPE to type)
    /**
     * Identity verification takes the code type as text.
     */
    @JvmStatic fun openIdentityVerify(type: String?) = startNamed("com.belvaren.zqzx.ui.mine.registerNew.identityVerify.IdentityVerifyActivity", IntentKeys.MY_CODE_TYPE to type)

    @JvmStatic
    fun openSetNickName(source: String?, name: String?) =
        startNamed("com.belvaren.zqzx.ui.mine.registerNew.setNickName.SetNickNameActivity", IntentKeys.SET_NICK_NAME_SOURCE to source, IntentKeys.NICKNAME_OR_SIGN_VALUE to name)

    @JvmStatic fun openAccountSecurity() = startNamed(ACCOUNT_SECURITY_HOST)
    @JvmStatic fun openUserInfo() = startNamed("com.belvaren.zqzx.ui.mine.userinfo.UserInfoActivity")

    /**
     * The field name goes under the nickname-or-sign key and its value under the matching value
     * key, and nulls are left out.
     */
    @JvmStatic
    fun startChangeCommon(field: String?, value: String?) =
        startNamed("com.belvaren.zqzx.ui.mine.userinfo.ChangeCommonActivity", IntentKeys.NICKNAME_OR_SIGN to field, IntentKeys.NICKNAME_OR_SIGN_VALUE to value)

    @JvmStatic fun openCancellationVerify() = startNamed("com.belvaren.zqzx.ui.mine.setting.cancellationIdentityVerify.CancellationIdentityVerifyActivity")

    // ---- mine ------------------------------------------------------------------------------

    @JvmStatic fun openMyCollect() = startNamed("com.belvaren.zqzx.ui.mine.collect.MyCollectActivity")
    @JvmStatic fun openHistory() = startNamed("com.belvaren.zqzx.ui.mine.history.HistoryActivity")
    @JvmStatic fun openMyMessage() = startNamed("com.belvaren.zqzx.ui.mine.message.MyMessageActivity")
    @JvmStatic fun openMyLive() = startNamed("com.belvaren.zqzx.ui.mine.mylive.MyLiveActivity")
    /**
     * signed goes as a Boolean extra.
     */
    @JvmStatic fun openPointCenter(signed: Boolean) = startNamed("com.belvaren.zqzx.ui.mine.pointcenter.PointCenterActivity", IntentKeys.HAS_SIGN to signed)
    /**
     * A null apply info leaves the extra out.
     */
    @JvmStatic fun openOpenZqh(applyInfo: Parcelable?) = startNamed("com.belvaren.zqzx.ui.mine.openzqh.OpenZqhActivity", IntentKeys.ZQH_BODY to applyInfo)
    @JvmStatic fun openFontSetting() = startNamed("com.belvaren.zqzx.ui.mine.fontsetting.FontSettingActivity")
    @JvmStatic fun openAbout() = startNamed("com.belvaren.zqzx.ui.mine.setting.adbout.AboutActivity")
    @JvmStatic fun openPrivacySetting() = startNamed("com.belvaren.zqzx.ui.mine.privacysetting.PrivacySettingActivity")
    /**
     * The id is sent as text, and a null id leaves it out.
     */
    @JvmStatic fun openOpenLive(contId: Any?) = startNamed("com.belvaren.zqzx.ui.mine.openlive.OpenLiveActivity", IntentKeys.CONT_ID to contId?.toString())
    @JvmStatic fun openPublishLive(contId: Any?) = startNamed("com.belvaren.zqzx.ui.mine.publishlive.PublishLiveActivity", IntentKeys.CONT_ID to contId?.toString())

    /**
     * With no url, the privacy policy address from ApiConfig is used, wrapped in an AdInfo as a
     * web page is.
     */
    @JvmStatic
    fun openPrivacyPolicy(fromGuide: Boolean, title: String?, url: String?, share: Boolean) =
        startNamed("com.belvaren.zqzx.ui.web.privacy.PrivacyPolicyActivity", IntentKeys.FROM_GUIDE to fromGuide,
            IntentKeys.AD_INFO to pageOf(url ?: ApiConfig.getPrivacyPolicyUrl()))

    /**
     * With no url, the user agreement address from ApiConfig is used, wrapped in an AdInfo as a
     * web page is.
     */
    @JvmStatic
    fun openUserInstruction(title: String?, url: String?, share: Boolean) =
        startNamed("com.belvaren.zqzx.ui.web.instruction.UserInstructionActivity",
            IntentKeys.AD_INFO to pageOf(url ?: ApiConfig.getUserAgreementUrl()))

    /**
     * Opens UserInstructionActivity, which defaults to the user agreement address.
     */
    @JvmStatic
    fun openUserAgreement(title: String?, url: String?, share: Boolean) = openUserInstruction(title, url, share)

    /**
     * Help pages also go to UserInstructionActivity, so with no url they show the user agreement
     * address.
     */
    @JvmStatic
    fun openHelp(fromGuide: Boolean, title: String?, url: String?, share: Boolean) = openUserInstruction(title, url, share)
}
