/*
 * Opens the web screen for a page, clicks Xj and waits for the child fragment tagged share inside
 * the screen's first fragment. Its icon list must hold five entries. Clicking the first must hand
 * the share SDK's Wechat platform the string l0 as title and the page URL.
 */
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

import java.time.Duration;

import app.constants.IntentKeys;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.ui.web.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void shareDialogListsPlatformsAndHandsTheChosenOneTitleAndUrl() throws Exception {
        // Installs a package named com.tencent.mm in the shadow package manager, so any
        // installed-app check for that name succeeds.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        AdInfo page = new AdInfo();
        page.setClick("https://example.org/page");
        // The page travels as an AdInfo under AD_INFO; its click URL is what the share must carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(IntentKeys.AD_INFO, page);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        activity.findViewById(R.id.Xj).performClick();

        Fragment web = activity.getSupportFragmentManager().getFragments().get(0);
        // The sheet is not there right after the click, so this polls for up to 20 seconds.
        assertTrue(Launcher.waitUntil(() -> web.getChildFragmentManager().findFragmentByTag("share") != null, Duration.ofSeconds(20)));
        View sheet = web.getChildFragmentManager().findFragmentByTag("share").requireView();
        RecyclerView icons = sheet.findViewById(R.id.rv_share_icon);
        // Measuring and laying out the list creates its item views, so getChildAt(0) has a view to
        // click.
        icons.measure(1080, 1920);
        icons.layout(0, 0, 1080, 1920);
        assertEquals(5, icons.getAdapter().getItemCount());

        icons.getChildAt(0).performClick();
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // Polls for up to 20 seconds for the platform to record a share before its title and URL
        // are compared.
        assertTrue(Launcher.waitUntil(() -> platform.getLastShare() != null, Duration.ofSeconds(20)));
        assertEquals(activity.getString(R.string.l0), platform.getLastShare().getTitle());
        assertEquals("https://example.org/page", platform.getLastShare().getUrl());
    }
}
