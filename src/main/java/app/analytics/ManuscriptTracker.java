/*
 * Records timed play events for a manuscript through QtTrackAgent event timers. startPlayTimer
 * opens a "manuscript_play" timer, attaches the manuscript and page fields to it, and returns the
 * id the SDK issued. Callers keep that id and pass it to resume, pause and end, because this class
 * holds no state between calls. Each step is logged through QuickTrackingLogger.
 */
package app.analytics;

import android.content.Context;

import com.quick.qt.analytics.QtTrackAgent;

import kotlin.jvm.JvmStatic;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** 稿件播放相关的埋点。 */
public final class ManuscriptTracker {

    /**
     * Every method below is static, so callers do not need this instance to use them.
     */
    @NonNull
    public static final ManuscriptTracker instance = new ManuscriptTracker();

    @Nullable
    @JvmStatic
    public static final String startPlayTimer(
            @Nullable Context context,
            @Nullable String manuscriptName,
            @Nullable String manuscriptType
            ,@Nullable String manuscriptAuthor
            ,@Nullable String manuscriptId
            ,@Nullable String isOriginal
            ,@Nullable String pageName
            ,@Nullable String pageCode,
            @Nullable Long createDate,
            @Nullable String topic
    ) {

        // A null context returns null before any timer starts, so the later resume, pause and end
        // calls receive null and do nothing.
        if (context == null) {
            return null;
        }


        String playId =
                QtTrackAgent.eventTimerStart(
                        context, "manuscript_play");

        // A null or empty id from the SDK counts as a failed start: it is logged and null is
        // returned before any properties are built or attached.
        if (playId == null || playId.length() == 0) {

            QuickTrackingLogger logger = QuickTrackingLogger.INSTANCE;
            logger.log("manuscriptPlayStart 失败，playId 为空");

            return null;
        }

        // Each null argument becomes "" so that every key is always present; for example, a null
        // topic is sent as special_topic_name "".
        Map<String, Object> properties = new HashMap<>();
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
        // The conditional unboxes createDate to long, so a missing date is stored as a Long 0, the
        // same type as a real date.
        properties.put(
                "current_create_date", createDate == null ? 0 : createDate);
        properties.put(
                "special_topic_name", topic == null ? "" : topic);

        // The map is bound to this timer's id after the timer has started, so it goes with the
        // play event rather than with a page.
        QtTrackAgent.setTimerProperties(playId, properties);


        QuickTrackingLogger logger = QuickTrackingLogger.INSTANCE;
        logger.log("manuscriptPlayStart playId=" + playId + " 埋点：" + properties);

        return playId;
    }

    @JvmStatic
    public static final void resumePlayTimer(@Nullable String playId) {
        // Like pause and end, this returns silently on a null or empty id, such as the null from a
        // failed start.
        if (playId == null || playId.length() == 0) {
            return;
        }
        QtTrackAgent.eventTimerResume(playId);
        QuickTrackingLogger logger = QuickTrackingLogger.INSTANCE;
        logger.log("manuscriptPlayResume playId=" + playId);
    }

    @JvmStatic
    public static final void pausePlayTimer(@Nullable String playId) {
        if (playId == null || playId.length() == 0) {
            return;
        }
        QtTrackAgent.eventTimerPause(playId);
        QuickTrackingLogger logger = QuickTrackingLogger.INSTANCE;
        logger.log("manuscriptPlayPause playId=" + playId);
    }

    @JvmStatic
    public static final void endPlayTimer(@Nullable String playId) {
        if (playId == null || playId.length() == 0) {
            return;
        }
        // Closes the timer under the same id that startPlayTimer returned; the properties were
        // already attached at start.
        QtTrackAgent.eventTimerEnd(playId);
        QuickTrackingLogger logger = QuickTrackingLogger.INSTANCE;
        logger.log("manuscriptPlayEnd playId=" + playId);
    }
}
