package com.belvaren.zqzx.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.constants.IntentKeys;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.ui.post.news.NewsDetailActivity;
import com.belvaren.zqzx.ui.web.WebActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void anArticlesShareSheetGetsItsBigAndItsNormalPoster() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            System.setProperty("api.base.url", server.baseUrl());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                    .putExtra(IntentKeys.CONT_ID, 1001L);
            NewsDetailActivity article = Launcher.track(Robolectric.buildActivity(NewsDetailActivity.class, intent).setup()).get();
            View share = article.findViewById(R.id.Xg);
            assertTrue(Launcher.waitUntil(() -> Launcher.findText(article.getWindow().getDecorView(), "城市公园新增十处健身步道") != null, Duration.ofSeconds(20)));
            Launcher.tap(share);
            Fragment page = article.getSupportFragmentManager().getFragments().get(0);
            // Both posters are drawn while the sheet shows; a failed one would leave one path or none.
            assertTrue(Launcher.waitUntil(() -> posters(page).size() == 2, Duration.ofSeconds(30)));
            List<String> posters = posters(page);
            assertEquals(posters.toString(), 2, posters.size());
            for (String poster : posters) {
                assertTrue(poster, new File(poster).length() > 0);
            }
        } finally {
            Launcher.closeAll();
            server.stop();
        }
    }

    private static List<String> posters(Fragment page) {
        ShareMoreCardDialogFragment sheet = sheet(page);
        List<String> urls = sheet == null || sheet.getShareBuilder() == null ? null : sheet.getShareBuilder().getImageUrls();
        return urls == null ? new ArrayList<>() : urls;
    }

    /** The article's share sheet, a child of the page fragment that holds the detail. */
    private static ShareMoreCardDialogFragment sheet(Fragment page) {
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            for (Fragment inner : child.getChildFragmentManager().getFragments()) {
                if (inner instanceof ShareMoreCardDialogFragment) {
                    return (ShareMoreCardDialogFragment) inner;
                }
            }
            if (child instanceof ShareMoreCardDialogFragment) {
                return (ShareMoreCardDialogFragment) child;
            }
        }
        return null;
    }

    @Test
    public void shareDialogListsPlatformsAndHandsTheChosenOneTitleAndUrl() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        AdInfo page = new AdInfo();
        page.setClick("https://example.org/page");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(IntentKeys.AD_INFO, page);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        Launcher.tap(activity.findViewById(R.id.Xj));

        Fragment web = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(Launcher.waitUntil(() -> web.getChildFragmentManager().findFragmentByTag("share") != null, Duration.ofSeconds(20)));
        View sheet = web.getChildFragmentManager().findFragmentByTag("share").requireView();
        RecyclerView icons = sheet.findViewById(R.id.rv_share_icon);
        assertEquals(5, icons.getAdapter().getItemCount());

        Launcher.tap(icons.getChildAt(0));
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        assertTrue(Launcher.waitUntil(() -> platform.getLastShare() != null, Duration.ofSeconds(20)));
        assertEquals(activity.getString(R.string.l0), platform.getLastShare().getTitle());
        assertEquals("https://example.org/page", platform.getLastShare().getUrl());
    }
}
