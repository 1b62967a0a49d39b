/*
 * Opens a timeline article and checks that its detail screen shows the timeline's title and first
 * two events but not the third. It then follows the more link into the timeline activity and
 * expects all events there. Finally it checks that two of its texts contrast with the page
 * background. The detail activity is built without Launcher.track, and the class has no @After
 * step to close screens.
 */
package com.belvaren.zqzx.ui.post.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import app.constants.IntentKeys;
import stubserver.StubServer;

/** An article's timeline shows its first two events; its "more" opens the timeline screen with every event (rows show an event's time and summary), its texts readable on the page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTimelineTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void timelineOpensWithAllItsEvents() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(IntentKeys.CONT_ID, 1013L);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        View decor = detail.getWindow().getDecorView();
        NewsCommentsTest.pageReportsItsHeight(decor);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).containsAll(Arrays.asList(
                "课后服务推进时间线", "方案明确服务时段与内容。", "二十所学校先行试点。")), Duration.ofSeconds(20)));
        // The third event must be absent from the detail screen, so the timeline there is cut
        // short.
        assertFalse(Launcher.visibleTexts(decor).contains("全市中小学均已开设。"));

        View row = Launcher.findText(decor, "课后服务推进时间线");
        // Climbs from the title to the ancestor that holds R.id.tv_more, so the more link tapped
        // belongs to this timeline.
        while (row.findViewById(R.id.tv_more) == null) {
            row = (View) row.getParent();
        }
        NewsDetailActivityTest.scrollTo(decor, row);
        Launcher.tap(row.findViewById(R.id.tv_more));
        // Launcher.follow is given the detail activity and the expected class name, with a 10
        // second limit.
        Activity timeline = Launcher.follow(detail, "TimeLineActivity", Duration.ofSeconds(10));
        assertEquals("TimeLineActivity", timeline.getClass().getSimpleName());
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(timeline).containsAll(Arrays.asList(
                "课后服务推进时间线", "方案明确服务时段与内容。", "二十所学校先行试点。", "全市中小学均已开设。")), Duration.ofSeconds(10)));
        // The background is read from the first child of the content view. The cast expects a
        // ColorDrawable and throws ClassCastException for any other drawable.
        int ground = ((ColorDrawable) ((ViewGroup) timeline.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
        for (String text : Arrays.asList("课后服务推进时间线", "全市中小学均已开设。")) {
            int colour = Launcher.findText(timeline.getWindow().getDecorView(), text).getCurrentTextColor();
            // calculateContrast gives a ratio from 1 for the same colour up to 21 for black
            // against white, and at least 4.5 is required. Grey text on a grey of the same shade
            // gives 1 and fails.
            assertTrue(text + " reads on its page", ColorUtils.calculateContrast(colour, ground) >= 4.5);
        }
    }
}
