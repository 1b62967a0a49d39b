/*
 * Exercises three share sheets under Robolectric. An article's sheet, found by walking the page
 * fragment's child fragments, must end up with an image of 750 by 1336 pixels among its builder's
 * image paths. An applet sheet must come back after activity recreation with a LOCAL icon and a
 * callback that still fires. A web page's sheet must list five icons, and tapping the first must
 * leave ShareSDK's Wechat platform holding the page's title and URL. The static chosen list is the
 * state shared between the Chosen callback and the second test, which clears it right before its
 * tap.
 */
package com.belvaren.zqzx.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.constants.IntentKeys;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.share.body.ShareType;
import com.belvaren.zqzx.ui.post.news.NewsCommentsTest;
import com.belvaren.zqzx.ui.post.news.NewsDetailActivity;
import com.belvaren.zqzx.ui.web.WebActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void anArticlesShareSheetDrawsItsBigPoster() throws Exception {
        // Port 0 lets the stub server take any free port, and its base URL is set as a system
        // property before any screen is opened.
        StubServer server = StubServer.start(0);
        try {
            System.setProperty("api.base.url", server.baseUrl());
            View decor = NewsCommentsTest.open(1001L);
            NewsCommentsTest.pageReportsItsHeight(decor);
            // Waiting for the article's title text means the detail has loaded before R.id.Xg is
            // tapped; the finally block still closes screens and stops the server if this times
            // out.
            assertTrue(Launcher.waitUntil(() -> Launcher.findText(decor, "城市公园新增十处健身步道") != null, Duration.ofSeconds(20)));
            Launcher.tap(decor.findViewById(R.id.Xg));
            // The view's context can be a ContextWrapper around the activity rather than the
            // activity itself, so activityOf unwraps it to reach NewsDetailActivity.
            NewsDetailActivity article = (NewsDetailActivity) activityOf(decor.findViewById(R.id.Xg));
            // The first fragment in the activity's manager is taken as the page, and the sheet is
            // looked up beneath it on every poll.
            Fragment page = article.getSupportFragmentManager().getFragments().get(0);
            // The posters are drawn while the sheet shows: the big one from the cover, 750x1336 px.
            assertTrue(Launcher.waitUntil(() -> posters(page).stream().anyMatch(ShareDialogTest::isBigPoster), Duration.ofSeconds(30)));
        } finally {
            Launcher.closeAll();
            server.stop();
        }
    }

    /**
     * Only the image header is read: with inJustDecodeBounds set, decodeFile fills outWidth and
     * outHeight without building a bitmap, so a file that can't be read simply doesn't match.
     */
    private static boolean isBigPoster(String path) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        // For example, a 750x1336 file passes, while a 1336x750 one or a smaller thumbnail does
        // not.
        return size.outWidth == 750 && size.outHeight == 1336;
    }

    /**
     * Precondition: the view belongs to an activity, and each context met before it on the chain
     * is a ContextWrapper.
     */
    private static Activity activityOf(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * Never returns null: no sheet yet, no builder, or no image list all give an empty list, so
     * the waitUntil predicate can stream over it while the sheet is still appearing.
     */
    private static List<String> posters(Fragment page) {
        ShareMoreCardDialogFragment sheet = sheet(page);
        List<String> urls = sheet == null || sheet.getShareBuilder() == null ? null : sheet.getShareBuilder().getImageUrls();
        return urls == null ? new ArrayList<>() : urls;
    }

    /** The article's share sheet, a child of the page fragment that holds the detail. */
    private static ShareMoreCardDialogFragment sheet(Fragment page) {
        // Two levels are searched. For each child of the page, that child's own children are
        // checked first, then the child itself; the first match in that order wins, and null means
        // no sheet is attached yet.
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

    /**
     * Static so that whichever Chosen instance runs, including one the sheet brings back after
     * recreation, records into the same list the test reads.
     */
    private static final List<ShareType> chosen = new ArrayList<>();

    /** What an applet's share sheet hands the platform to, kept with the sheet. */
    private static class Chosen implements Function1<ShareType, Unit>, Serializable {
        /**
         * Records the tapped type and returns Unit.INSTANCE, as a Kotlin function typed to return
         * Unit must.
         */
        @Override
        public Unit invoke(ShareType type) {
            chosen.add(type);
            return Unit.INSTANCE;
        }
    }

    @Test
    public void anAppletsPosterSheetKeepsSavingAndItsCallbackWhenRecreated() throws Exception {
        // The click URL is the page WebActivity opens; the AdInfo reaches it as the AD_INFO extra.
        AdInfo page = new AdInfo();
        page.setClick("https://example.org/page");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(IntentKeys.AD_INFO, page);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        // show only queues a fragment transaction; idling the main looper runs it, so the sheet is
        // attached before the activity is recreated.
        AppletShareDialogFragment.Companion.newInstance(true, new Chosen()).show(controller.get().getSupportFragmentManager(), "applet_share");
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation destroys and rebuilds the activity, so the sheet is fetched again by its tag
        // rather than kept from before.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AppletShareDialogFragment sheet = (AppletShareDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("applet_share");
        List<ShareType> types = new ArrayList<>();
        // types keeps the icons' order, so types.get(0) is the type behind the first RecyclerView
        // row tapped below.
        sheet.buildShareIcons().forEach(icon -> types.add(icon.getType()));
        assertTrue(types.toString(), types.contains(ShareType.LOCAL));
        // Cleared just before the tap, so entries left by earlier tests in this JVM don't count.
        chosen.clear();
        Launcher.tap(((RecyclerView) sheet.requireView().findViewById(R.id.rv_share_icon)).getChildAt(0));
        // Exactly one call with the first icon's type: if that icon were LOCAL, chosen must be
        // [LOCAL] and nothing more.
        assertEquals(Collections.singletonList(types.get(0)), chosen);
        controller.pause().stop().destroy();
    }

    @Test
    public void shareDialogListsPlatformsAndHandsTheChosenOneTitleAndUrl() throws Exception {
        // Adds a package record to Robolectric's package manager before the sheet is built, so
        // that lookups of this package name during the test find it.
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
        // After the R.id.Xj tap, the sheet is looked for under the tag share in the web fragment's
        // child manager, not in the activity's own manager.
        assertTrue(Launcher.waitUntil(() -> web.getChildFragmentManager().findFragmentByTag("share") != null, Duration.ofSeconds(20)));
        View sheet = web.getChildFragmentManager().findFragmentByTag("share").requireView();
        RecyclerView icons = sheet.findViewById(R.id.rv_share_icon);
        assertEquals(5, icons.getAdapter().getItemCount());

        Launcher.tap(icons.getChildAt(0));
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // The platform records its last share; polling for it covers a share that completes after
        // the tap returns.
        assertTrue(Launcher.waitUntil(() -> platform.getLastShare() != null, Duration.ofSeconds(20)));
        // The expected title is the app string R.string.l0, while the expected URL is the AdInfo
        // click URL set above.
        assertEquals(activity.getString(R.string.l0), platform.getLastShare().getTitle());
        assertEquals("https://example.org/page", platform.getLastShare().getUrl());
    }
}
