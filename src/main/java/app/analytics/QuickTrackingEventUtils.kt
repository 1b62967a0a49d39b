/*
 * Builds user-property and click/share event maps and hands them to QtTrackAgent, logging each map
 * through QuickTrackingLogger. The two user-property methods form a pair over the same eight keys:
 * registerUserProperties sets the keys that have a value, and unregisterUserProperties clears all
 * eight. Each track… wrapper takes a NewsDetailBody or CardBody, pulls out its fields, adds fixed
 * page values and passes them by position to the matching …Event method. That method turns every
 * null into an empty string (or 0L for the date), so every event map carries its full key set.
 */
package app.analytics

import android.content.Context
import cn.bratetia.android.util.NetworkUtil
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.share.body.ShareType
import com.belvaren.zqzx.share.platform.PlatformShareFactory
import com.quick.qt.analytics.QtTrackAgent
import app.user.UserManager

/**
 * 快推事件工具类
 */
object QuickTrackingEventUtils {

    /**
     * 注册用户信息，空值或空白字符串的属性会被取消注册
     * @param context 上下文
     */
    @JvmStatic
    fun registerUserProperties(context: Context?) {
        // buildUserBody may return null; then every value below is null, so all eight keys are
        // unregistered and an empty map is registered.
        val userBody = UserManager.buildUserBody()
        // These eight keys are repeated by hand in unregisterUserProperties; adding or renaming
        // one here needs the same change there.
        val properties = mapOf(
            "_user_id" to userBody?.userId?.toString(),
            "registration_source" to userBody?.registerSource,
            "gender" to userBody?.sex,
            "age" to userBody?.age,
            "first_account_regist_date" to userBody?.registerTime,
            "country" to userBody?.country,
            "province" to userBody?.area,
            "city" to userBody?.city,
        )
        val map = hashMapOf<String, Any>()
        for (entry in properties) {
            val key = entry.key
            val value = entry.value
            // A value is kept when it is non-null and either not a String or a non-blank String. A
            // number passes whatever it holds, but a city of "  " fails and is unregistered.
            if (value != null && (value !is String || value.isNotBlank())) {
                map[key] = value
            } else {
                // Unregistering, rather than skipping, removes a value left from an earlier
                // registration, such as a previous user's province, so it does not stay attached
                // to later events.
                QtTrackAgent.unregisterGlobalProperty(context, key)
            }
        }
        // Runs after the loop, so it can be called with an empty map when every property was
        // missing.
        QtTrackAgent.registerGlobalProperties(context, map)
        QuickTrackingLogger.log("registerGlobalProperties 埋点: $map")
    }

    /**
     * 取消注册用户信息
     * @param context 上下文
     */
    fun unregisterUserProperties(context: Context?) {
        // Same key list as the properties map in registerUserProperties.
        QtTrackAgent.unregisterGlobalProperty(context, "_user_id")
        QtTrackAgent.unregisterGlobalProperty(context, "registration_source")
        QtTrackAgent.unregisterGlobalProperty(context, "gender")
        QtTrackAgent.unregisterGlobalProperty(context, "age")
        QtTrackAgent.unregisterGlobalProperty(context, "first_account_regist_date")
        QtTrackAgent.unregisterGlobalProperty(context, "country")
        QtTrackAgent.unregisterGlobalProperty(context, "province")
        QtTrackAgent.unregisterGlobalProperty(context, "city")
        QuickTrackingLogger.log("unregisterGlobalProperties 埋点")
    }

    /**
     * 内容点击埋点
     * @param context 上下文
     * @param buttonName 按钮名称
     * @param newsDetailBody NewsDetailBody
     */
    fun trackArticleClick(
        context: Context?,
        newsDetailBody: NewsDetailBody?,
        buttonName: String? = "",
    ){
        // Arguments are positional and must follow trackArticleClickEvent's parameter order. A
        // null body sends every article field as null, which that method turns into "".
        trackArticleClickEvent(
            context,
            buttonName,
            newsDetailBody?.name,
            newsDetailBody?.trackArticleType,
            newsDetailBody?.author,
            newsDetailBody?.contId?.toString(),
            newsDetailBody?.trackOriginality,
            "稿件详情\u2eda",
            "article_details_pg",
            ""
        )
    }
    /**
     * 稿件点击埋点
     * @param context 上下文
     * @param buttonName 按钮名称
     * @param articleName 稿件名称
     * @param articleType 稿件类型
     * @param articleAuthor 作者
     * @param articleId 稿件ID
     * @param originality 原创转载
     * @param currentPageName 当前页面名称
     * @param currentPageId 当前页面ID
     * @param specialTopicName 当前专题名称
     */
    fun trackArticleClickEvent(
        context: Context?,
        buttonName: String?,
        articleName: String?,
        articleType: String?,
        articleAuthor: String?,
        articleId: String?,
        originality: String?,
        currentPageName: String?,
        currentPageId: String?,
        specialTopicName: String?,
    ) {
        // The event code and page id are fixed here. The currentPageId argument only fills the
        // current_page_id entry and is not used as the page passed to onEventObject.
        val eventCode = "article_details_clk"
        val pageId = "article_details_pg"
        // Always holds the same eleven keys; each null argument becomes "", so a missing field is
        // sent as empty rather than left out.
        val map = hashMapOf<String, String>()
        map["event_type"] = "click"
        map["event_code"] = eventCode
        map["button_name"] = buttonName ?: ""
        map["article_name"] = articleName ?: ""
        map["article_type"] = articleType ?: ""
        map["article_author"] = articleAuthor ?: ""
        map["article_id"] = articleId ?: ""
        map["originality"] = originality ?: ""
        map["current_page_name"] = currentPageName ?: ""
        map["current_page_id"] = currentPageId ?: ""
        map["special_topic_name"] = specialTopicName ?: ""
        // The same eventCode is passed both as the event name and inside the map as event_code.
        QtTrackAgent.onEventObject(context, eventCode, map, pageId)
        QuickTrackingLogger.log("event_article_details_clk 埋点：$map")
    }

    /**
     * 稿件点击分享结果
     * @param context 上下文
     * @param buttonName 按钮名称
     * @param newsDetailBody NewsDetailBody
     * @param buttonStatus 按钮状态
     * @param shareType ShareType 分享渠道
     */
    fun trackShareResult(
        context: Context?,
        newsDetailBody: NewsDetailBody?,
        buttonName: String? = "",
        buttonStatus: String? = "",
        shareType: ShareType? = null,
    ){
        // Positional call: buttonStatus comes before the page name and id, and the share channel
        // name comes before the empty special-topic name, matching trackShareResultEvent's
        // parameters.
        trackShareResultEvent(
            context,
            buttonName,
            newsDetailBody?.name,
            newsDetailBody?.trackArticleType,
            newsDetailBody?.author,
            newsDetailBody?.contId?.toString(),
            newsDetailBody?.trackOriginality,
            buttonStatus,
            "稿件详情\u2eda",
            "article_details_pg",
            PlatformShareFactory.getShareTypeName(shareType),
            ""
        )
    }

    /**
     * 稿件点击分享结果
     * @param context 上下文
     * @param buttonName 按钮名称
     * @param articleName 稿件名称
     * @param articleType 稿件类型
     * @param articleAuthor 作者
     * @param articleId 稿件ID
     * @param originality 原创转载
     * @param buttonStatus 按钮状态
     * @param currentPageName 当前页面名称
     * @param currentPageId 当前页面ID
     * @param shareChannelName 分享渠道名
     * @param specialTopicName 当前专题名称
     */
    fun trackShareResultEvent(
        context: Context?,
        buttonName: String?,
        articleName: String?,
        articleType: String?,
        articleAuthor: String?,
        articleId: String?,
        originality: String?,
        buttonStatus: String?,
        currentPageName: String?,
        currentPageId: String?,
        shareChannelName: String?,
        specialTopicName: String?,
    ) {
        val eventCode = "article_details_result"
        val pageId = "article_details_pg"
        // Holds eleven keys, each null mapped to "", built the same way as the click event map.
        val map = hashMapOf<String, String>()
        map["button_name"] = buttonName ?: ""
        map["article_name"] = articleName ?: ""
        map["article_type"] = articleType ?: ""
        map["article_author"] = articleAuthor ?: ""
        map["article_id"] = articleId ?: ""
        map["originality"] = originality ?: ""
        map["button_status"] = buttonStatus ?: ""
        map["current_page_name"] = currentPageName ?: ""
        map["current_page_id"] = currentPageId ?: ""
        map["share_channel_name"] = shareChannelName ?: ""
        map["special_topic_name"] = specialTopicName ?: ""
        // Reports under the article-details page id, like the click event.
        QtTrackAgent.onEventObject(context, eventCode, map, pageId)
        QuickTrackingLogger.log("event_article_details_clk_result 埋点：$map")
    }
    /**
     * 点击子栏目埋点
     * @param context 上下文
     * @param cardBody CardBody点击稿件数据
     */
    fun trackHomeClick(context: Context?, cardBody: CardBody?){
        // Unlike the other wrappers, this one sends nothing when the context or card is null,
        // instead of sending empty fields.
        if (context == null || cardBody == null){
            return
        }
        // trackPublishTime is passed as currentCreateDate; the page name and id are fixed to the
        // home page and the special topic is empty.
        trackHomeClickEvent(
            context,
            cardBody.name,
            cardBody.trackArticleType,
            cardBody.author,
            cardBody.contId.toString(),
            cardBody.trackOriginality,
            "首页",
            "home_pg",
            cardBody.trackPublishTime,
            ""
        )
    }

    /**
     * 点击子栏目埋点
     * @param context 上下文
     * @param articleName 稿件名称
     * @param articleType 稿件类型
     * @param articleAuthor 作者
     * @param articleId 稿件 id
     * @param originality 原创/转载
     * @param currentPageName 当前页面名称
     * @param currentPageId 当前页面 ID
     * @param currentCreateDate 当前创建日期
     * @param specialTopicName 当前专题名称
     */
    fun trackHomeClickEvent(
        context: Context?,
        articleName: String?,
        articleType: String?,
        articleAuthor: String?,
        articleId: String?,
        originality: String?,
        currentPageName: String?,
        currentPageId: String?,
        currentCreateDate: Long?,
        specialTopicName: String?,
    ) {
        val eventCode = "home_clk"
        val pageId = "home_pg"
        // Typed Any rather than String because current_create_date stays a Long.
        val map = hashMapOf<String, Any>()
        map["event_type"] = "click"
        map["event_code"] = eventCode
        map["article_name"] = articleName ?: ""
        map["article_type"] = articleType ?: ""
        map["article_author"] = articleAuthor ?: ""
        map["article_id"] = articleId ?: ""
        map["originality"] = originality ?: ""
        map["current_page_name"] = currentPageName ?: ""
        map["current_page_id"] = currentPageId ?: ""
        // A null date is sent as the number 0L, not as an empty string, so this key always holds a
        // number.
        map["current_create_date"] = currentCreateDate ?: 0L
        map["special_topic_name"] = specialTopicName ?: ""
        QtTrackAgent.onEventObject(context, eventCode, map, pageId)
        QuickTrackingLogger.log("event_home_pg_home_clk 埋点：$map")
    }

    /**
     * 获取网络类型
     * @return 网络类型
     *Wifi： 1
     *2G：2
     *3G： 3
     *4G:  4
     *Other网络： 0
     */
    fun getNetworkTypeCode(): String {
        // Maps the network type to a string code. Any type outside the four listed, including no
        // connection, gives "0".
        val netWorkState =  NetworkUtil.getNetworkType()
        return when (netWorkState) {
            NetworkUtil.NetworkType.NETWORK_WIFI -> "1"
            NetworkUtil.NetworkType.NETWORK_2G -> "2"
            NetworkUtil.NetworkType.NETWORK_3G ->   "3"
            NetworkUtil.NetworkType.NETWORK_4G -> "4"
            else -> "0"
        }
    }
}
