package com.belvaren.zqzx.ui.post.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.constants.IntentKeys;
import com.belvaren.zqzx.Launcher;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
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
    public void articleOpensWithTitleBodyAndImagesFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(IntentKeys.CONT_ID, 1001L);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).contains("城市公园新增十处健身步道") && webView(decor) != null
                && shadowOf(webView(decor)).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(20)));
        String body = shadowOf(webView(decor)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("本市今年新建的十处健身步道已全部开放"));
        assertTrue(body.contains(server.baseUrl() + "media/news3.png"));
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
