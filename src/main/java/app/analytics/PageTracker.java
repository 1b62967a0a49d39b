/*
 * Reports page views for two pages, home and article details, through QtTrackAgent. Each start
 * method opens its page under a code from PageNames. It then builds a map holding event_type
 * "pageview", that code, and the caller's values with nulls turned into "", attaches the map with
 * setPageProperty and logs it. Each end method closes the page under the same code, so a page
 * opened by one start method is closed only by its own end method.
 */
package app.analytics;

import android.content.Context;

import com.quick.qt.analytics.QtTrackAgent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** 页面浏览相关的埋点。 */
public final class PageTracker {

    /**
     * Every method here is an instance method, so callers reach them through this shared object.
     */
    @NonNull
    public static final PageTracker instance = new PageTracker();

    public final void startHomePage(
            @Nullable Context context,
            @Nullable String pageName,
            @Nullable String pageId,
            @Nullable String channelName) {

        // The page is opened before its properties are built, and both calls use the same code,
        // homePageCode.
        QtTrackAgent.onPageStart(PageNames.homePageCode);

        Map<String, Object> properties = new HashMap<>();
        // event_type and event_code are fixed for each page; only the fields that follow come from
        // the caller.
        properties.put("event_type", "pageview");
        properties.put("event_code", PageNames.homePageCode);
        properties.put(
                "current_page_name", pageName == null ? "" : pageName);
        properties.put(
                "current_page_id", pageId == null ? "" : pageId);
        properties.put(
                "current_channel_name", channelName == null ? "" : channelName);

        // The map is attached under the code that was passed to onPageStart, so the properties
        // belong to this page view.
        QtTrackAgent.setPageProperty(context, PageNames.homePageCode, properties);

        QuickTrackingLogger logger = QuickTrackingLogger.INSTANCE;
        logger.log("onPageStart_HomePG 埋点：" + properties);
    }

    /**
     * Closes the page opened by startHomePage; no properties are sent on end.
     */
    public final void endHomePage() {
        QtTrackAgent.onPageEnd(PageNames.homePageCode);
        QuickTrackingLogger logger = QuickTrackingLogger.INSTANCE;
        logger.log("onPageEnd_HomePG 埋点");
    }



    public final void startArticleDetailsPage(
            @Nullable Context context,
            @Nullable String manuscriptName,
            @Nullable String manuscriptType,
            @Nullable String manuscriptAuthor,
            @Nullable String manuscriptId,
            @Nullable String isOriginal,
            @Nullable String pageName,
            @Nullable String pageCode,
            @Nullable Long createDate,
            @Nullable String topic
    ) {

        // After the two fixed fields, the keys match ManuscriptTracker.startPlayTimer, so a detail
        // view and a play of the same manuscript carry the same fields.
        QtTrackAgent.onPageStart(PageNames.articleDetailsCode);

        Map<String, Object> properties = new HashMap<>();
        properties.put("event_type", "pageview");
        properties.put("event_code", PageNames.articleDetailsCode);
        properties.put(
                "article_name", manuscriptName == null ? "" : manuscriptName);
        properties.put(
                "article_type", manuscriptType == null ? "" : manuscriptType);
        properties.put(
                "article_author", manuscriptAuthor == null ? "" : manuscriptAuthor);
        properties.put(
                "article_id", manuscriptId == null ? "" : manuscriptId);
        properties.put(
                "originality", isOriginal == null ? "" : isOriginal);
        properties.put(
                "current_page_name", pageName == null ? "" : pageName);
        properties.put(
                "current_page_id", pageCode == null ? "" : pageCode);
        // As in ManuscriptTracker, the conditional yields a long, so a null date is stored as a
        // Long 0.
        properties.put(
                "current_create_date", createDate == null ? 0 : createDate);
        properties.put(
                "special_topic_name", topic == null ? "" : topic);


        QtTrackAgent.setPageProperty(context, PageNames.articleDetailsCode, properties);

        QuickTrackingLogger logger = QuickTrackingLogger.INSTANCE;
        logger.log("onPageStart_NewsDetailsPG 埋点：" + properties);
    }

    /**
     * Pairs with startArticleDetailsPage through articleDetailsCode.
     */
    public final void endArticleDetailsPage() {
        QtTrackAgent.onPageEnd(PageNames.articleDetailsCode);
        QuickTrackingLogger logger = QuickTrackingLogger.INSTANCE;
        logger.log("onPageEnd_NewsDetailsPG 埋点");
    }

}
