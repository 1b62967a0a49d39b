package com.belvaren.zqzx.ui.post.news;

import static com.belvaren.zqzx.ui.search.SearchActivityTest.texts;
import static com.belvaren.zqzx.ui.search.SearchActivityTest.waitFor;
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

import app.constants.IntentKeys;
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
        waitFor(() -> texts(decor).contains("城市公园新增十处健身步道") && webView(decor) != null
                && shadowOf(webView(decor)).getLastLoadDataWithBaseURL() != null);
        String body = shadowOf(webView(decor)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("本市今年新建的十处健身步道已全部开放"));
        assertTrue(body.contains(server.baseUrl() + "media/news3.png"));
    }

    static WebView webView(View view) {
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
