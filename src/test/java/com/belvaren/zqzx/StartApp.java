package com.belvaren.zqzx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (README): boots the real App and the manifest's launcher activity under Robolectric, lets
 * the start run on to MainActivity against the stand-in API server (stubs/server), waits for the home feed's first card,
 * prints the activity that shows and its texts, and writes target/start.png.
 */
public final class StartApp {
    public static void main(String[] args) throws IOException {
        StubServer server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        Result result = JUnitCore.runClasses(Run.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println("The start stopped: " + failure.getException());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            Activity shown = Launcher.startAgreeing(Duration.ofSeconds(30));
            Launcher.waitUntil(() -> firstCardShows(shown.getWindow().getDecorView()), Duration.ofSeconds(20));
            System.out.println("Activity: " + shown.getClass().getName());
            System.out.println("Texts: " + Launcher.visibleTexts(shown));
            File png = new File("target/start.png");
            Launcher.screenshot(shown, png);
            System.out.println("Screenshot: " + png.getPath());
        }

        /** The home feed (a channel's list, fragment_news_node's recycler_view) shows its first card. */
        private static boolean firstCardShows(View view) {
            if (view.getId() == R.id.recycler_view && view instanceof RecyclerView) {
                return Launcher.seen(view) && ((RecyclerView) view).getChildCount() > 0 && Launcher.seen(((RecyclerView) view).getChildAt(0));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                if (firstCardShows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
    }
}
