/*
 * Runs the image loader against a stub HTTP server under Robolectric and checks what ends up in an
 * ImageView. Each test starts its own server and asks the loader to display the server's PNG in a
 * 40×40 view. It then polls, idling the main looper and sleeping, until a drawable appears. The
 * second test draws that drawable onto its own bitmap to inspect a pixel. Teardown stops the
 * server and resets the loader's shared state.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import app.imageloader.ImageRequest;
import imageloader.ImageLoaders;
import stubserver.StubServer;

/** The image loader fetches an image over HTTP and shows it in an ImageView. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets the loader's shared state, since ImageLoader is reached through getInstance and
        // could otherwise carry into the next test.
        ImageLoaders.tearDown();
    }

    @Test
    public void loadsUrlIntoImageView() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        AtomicBoolean completed = new AtomicBoolean();
        ImageRequest options = ImageLoader.basicOptions().setCompleteListener(() -> completed.set(true));

        ImageLoader.getInstance().displayImage(server.baseUrl() + "media/news1.png", imageView, options);

        // Polls at most 200 times with 25 ms sleeps, about five seconds, and stops once a drawable
        // is set. Idling the main looper lets results posted to the main thread reach the view.
        for (int i = 0; i < 200 && imageView.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(imageView.getDrawable());
        // Checked after the loop, so the listener must have fired by the time the drawable was
        // seen.
        assertTrue(completed.get());
    }

    @Test
    public void bigCardTopCropFillsTheCorners() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));

        // The request asks for 40×40, the same size as the view and the bitmap drawn into below.
        ImageLoader.getInstance().displayImage(server.baseUrl() + "media/news1.png", imageView,
                ImageLoader.bigCardOptions(true, true).override(40, 40));

        for (int i = 0; i < 200 && imageView.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Drawable drawable = imageView.getDrawable();
        assertNotNull(drawable);
        // Drawing into a fresh 40×40 ARGB bitmap gives real pixels to test, whatever the ImageView
        // would do with scaling.
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(shown));
        // A circle crop would leave the corner transparent.
        assertEquals(255, Color.alpha(shown.getPixel(0, 0)));
    }
}
