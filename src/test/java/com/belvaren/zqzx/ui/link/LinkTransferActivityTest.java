/*
 * Opens LinkTransferActivity with ACTION_VIEW on cyol links and checks where it forwards. A contId
 * link starts NewsDetailActivity with the id as a long extra, and a link parameter starts
 * WebActivity carrying the decoded URL in an AdInfo.
 */
package com.belvaren.zqzx.ui.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.constants.IntentKeys;
import com.belvaren.zqzx.bean.AdInfo;

@RunWith(RobolectricTestRunner.class)
public class LinkTransferActivityTest {

    /**
     * Each call builds the activity once, requires it to be finishing right after setup, and
     * returns the intent it started through the application.
     */
    private Intent open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), LinkTransferActivity.class);
        LinkTransferActivity activity = Robolectric.buildActivity(LinkTransferActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void appLinkOpensTheScreenItNames() {
        Intent article = open("cyol://portal.example/open?contId=1001&forwardType=1");
        assertEquals("com.belvaren.zqzx.ui.post.news.NewsDetailActivity", article.getComponent().getClassName());
        assertEquals(1001L, article.getLongExtra(IntentKeys.CONT_ID, 0));

        // The target URL is encoded into the query so its own slashes and colon survive; the
        // AdInfo must hold it decoded.
        Intent web = open("cyol://native.app/open?link=" + Uri.encode("https://example.org/page"));
        assertEquals("com.belvaren.zqzx.ui.web.WebActivity", web.getComponent().getClassName());
        AdInfo page = web.getParcelableExtra(IntentKeys.AD_INFO);
        assertEquals("https://example.org/page", page.getClick());
    }
}
