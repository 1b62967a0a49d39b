package com.syvonix.lib.applet.api.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.syvonix.lib.applet.AppletBridge;
import com.syvonix.lib.applet.c.CanvasElementManager;
import com.syvonix.lib.applet.canvas.offscreen.OffscreenCanvas;
import com.syvonix.lib.applet.utils.CanvasSize;
import com.syvonix.lib.applet.utils.SizeF;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

/**
 * The canvas job: the service creates an offscreen canvas, draws a red rectangle and a text on it
 * and reads its pixels back, each call as the bridge sends it (CanvasModule). Native graphics, so
 * that the bitmap holds what was drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasDrawTest {
    private AppletBridge applet;

    @Before
    public void open() throws Exception {
        applet = AppletBridge.open();
    }

    @After
    public void close() {
        applet.close();
    }

    @Test
    public void drawsARectangleAndTextOntoTheCanvasBitmap() throws Exception {
        JSONObject created = applet.call("invokeCanvasApi",
                "{\"method\":\"createOffscreenCanvas\",\"canvasId\":\"c1\",\"width\":40,\"height\":20}");
        assertEquals("invokeCanvasApi:ok", created.getString("errMsg"));

        JSONObject drawn = applet.call("drawCanvas", "{\"canvasId\":\"c1\",\"reserve\":false,\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"normal\",[255,0,0,255]]},"
                + "{\"method\":\"fillRect\",\"data\":[0,0,10,10]},"
                + "{\"method\":\"fillText\",\"data\":[\"Hi\",12,15]}]}");
        assertEquals("drawCanvas:ok", drawn.getString("errMsg"));
        // A draw that names no canvas fails.
        assertEquals("drawCanvas:fail canvasId is null", applet.call("drawCanvas", "{\"actions\":[]}").getString("errMsg"));

        Bitmap pixels = imageData();
        assertEquals(Color.RED, pixels.getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, pixels.getPixel(35, 5));
        assertTrue("the text left no pixel", drawn(pixels, 12, 5, 30, 16));
    }

    /** A draw with reserve draws over what is there and is kept; one without starts on an empty canvas. */
    @Test
    public void aDrawWithoutReserveClearsWhatWasDrawnBeforeButKeepsTheReservedDraws() throws Exception {
        applet.call("invokeCanvasApi", "{\"method\":\"createOffscreenCanvas\",\"canvasId\":\"c1\",\"width\":40,\"height\":20}");
        applet.call("drawCanvas", rectangle(false, "255,0,0,255", 0, 0));
        applet.call("drawCanvas", rectangle(true, "0,0,255,255", 20, 0));
        Bitmap reserved = imageData();
        assertEquals(Color.RED, reserved.getPixel(5, 5));
        assertEquals(Color.BLUE, reserved.getPixel(25, 5));

        applet.call("drawCanvas", rectangle(false, "0,255,0,255", 0, 10));
        Bitmap redrawn = imageData();
        assertEquals(Color.TRANSPARENT, redrawn.getPixel(5, 5));
        assertEquals(Color.BLUE, redrawn.getPixel(25, 5));
        assertEquals(Color.GREEN, redrawn.getPixel(5, 15));
    }

    /** A rounded rectangle drawn with one arcTo a corner, as a script draws one. */
    @Test
    public void arcToRoundsEachCornerOfAPath() throws Exception {
        applet.call("invokeCanvasApi", "{\"method\":\"createOffscreenCanvas\",\"canvasId\":\"c1\",\"width\":40,\"height\":20}");
        assertEquals("drawCanvas:ok", applet.call("drawCanvas", "{\"canvasId\":\"c1\",\"reserve\":false,\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"normal\",[255,0,0,255]]},"
                + "{\"method\":\"beginPath\",\"data\":[]},"
                + "{\"method\":\"moveTo\",\"data\":[8,2]},"
                + "{\"method\":\"arcTo\",\"data\":[38,2,38,18,6]},"
                + "{\"method\":\"arcTo\",\"data\":[38,18,2,18,6]},"
                + "{\"method\":\"arcTo\",\"data\":[2,18,2,2,6]},"
                + "{\"method\":\"arcTo\",\"data\":[2,2,38,2,6]},"
                + "{\"method\":\"closePath\",\"data\":[]},"
                + "{\"method\":\"fill\",\"data\":[]}]}").getString("errMsg"));
        Bitmap pixels = imageData();
        assertEquals(Color.RED, pixels.getPixel(20, 10));
        assertEquals(Color.RED, pixels.getPixel(37, 10));
        assertEquals(Color.RED, pixels.getPixel(20, 17));
        assertEquals(Color.RED, pixels.getPixel(3, 10));
        assertEquals(Color.TRANSPARENT, pixels.getPixel(37, 17));
        assertEquals(Color.TRANSPARENT, pixels.getPixel(2, 17));
    }

    /** drawImage with a network image address draws the downloaded image. */
    @Test
    public void drawImageDrawsANetworkImage() throws Exception {
        applet.call("invokeCanvasApi", "{\"method\":\"createOffscreenCanvas\",\"canvasId\":\"c1\",\"width\":40,\"height\":20}");
        JSONObject drawn = applet.call("drawCanvas", "{\"canvasId\":\"c1\",\"reserve\":false,\"actions\":["
                + "{\"method\":\"drawImage\",\"data\":[\"" + applet.server.baseUrl() + "media/news1.png\",0,0,10,10]}]}");
        assertEquals("drawCanvas:ok", drawn.getString("errMsg"));
        assertEquals(Color.rgb(0x28, 0x5a, 0xaa), imageData().getPixel(5, 5));
    }

    private static String rectangle(boolean reserve, String rgba, int x, int y) {
        return "{\"canvasId\":\"c1\",\"reserve\":" + reserve + ",\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"normal\",[" + rgba + "]]},"
                + "{\"method\":\"fillRect\",\"data\":[" + x + "," + y + ",10,10]}]}";
    }

    /** The canvas's pixels as getImageData hands them to the service. */
    private Bitmap imageData() throws Exception {
        JSONObject image = new JSONObject(applet.callSync("drawCanvasSync", "{\"canvasId\":\"c1\","
                + "\"method\":\"getImageData\",\"data\":{\"x\":0,\"y\":0,\"width\":40,\"height\":20}}"));
        JSONObject data = image.getJSONObject("data");
        assertEquals(40, data.getInt("width"));
        // The bytes are the bitmap's pixels in the platform's own order (RGBA on a device, BGRA in
        // Robolectric's host graphics): read them back the same way.
        Bitmap pixels = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        pixels.copyPixelsFromBuffer(ByteBuffer.wrap(Base64.decode(data.getString("data"), Base64.NO_WRAP)));
        return pixels;
    }

    private static boolean drawn(Bitmap pixels, int left, int top, int right, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (Color.alpha(pixels.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * setTransform on a canvas whose logical size has another aspect than its pixels (the copy an
     * on-screen canvas of a set size draws into): each axis keeps its own density.
     */
    @Test
    public void setTransformScalesEachAxisByItsOwnDensity() throws Exception {
        OffscreenCanvas canvas = new OffscreenCanvas(applet.activity, "c2", new CanvasSize(40, 20), new SizeF(40, 10));
        CanvasElementManager.Companion.getInstance(applet.activity).addCanvas(canvas);
        assertEquals("drawCanvas:ok", applet.call("drawCanvas", "{\"canvasId\":\"c2\",\"reserve\":false,\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"normal\",[255,0,0,255]]},"
                + "{\"method\":\"setTransform\",\"data\":[1,0,0,1,0,0]},"
                + "{\"method\":\"fillRect\",\"data\":[0,0,10,5]}]}").getString("errMsg"));
        assertEquals(Color.RED, canvas.getBitmap().getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, canvas.getBitmap().getPixel(15, 5));
    }

    /** transform with a scale and an offset moves by the offset as given, then scales what is drawn. */
    @Test
    public void transformOffsetIsNotScaledByItsOwnScale() throws Exception {
        applet.call("invokeCanvasApi", "{\"method\":\"createOffscreenCanvas\",\"canvasId\":\"c1\",\"width\":40,\"height\":20}");
        assertEquals("drawCanvas:ok", applet.call("drawCanvas", "{\"canvasId\":\"c1\",\"reserve\":false,\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"normal\",[255,0,0,255]]},"
                + "{\"method\":\"transform\",\"data\":[2,0,0,2,10,0]},"
                + "{\"method\":\"fillRect\",\"data\":[0,0,5,5]}]}").getString("errMsg"));
        Bitmap pixels = imageData();
        assertEquals(Color.RED, pixels.getPixel(15, 5));
        assertEquals(Color.TRANSPARENT, pixels.getPixel(25, 5));
    }

    /** transform with a quarter-turn rotation (no scale terms) turns what is drawn about the offset. */
    @Test
    public void transformRotatesAQuarterTurn() throws Exception {
        applet.call("invokeCanvasApi", "{\"method\":\"createOffscreenCanvas\",\"canvasId\":\"c1\",\"width\":40,\"height\":20}");
        assertEquals("drawCanvas:ok", applet.call("drawCanvas", "{\"canvasId\":\"c1\",\"reserve\":false,\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"normal\",[255,0,0,255]]},"
                + "{\"method\":\"transform\",\"data\":[0,1,-1,0,20,0]},"
                + "{\"method\":\"fillRect\",\"data\":[0,0,10,5]}]}").getString("errMsg"));
        Bitmap pixels = imageData();
        assertEquals(Color.RED, pixels.getPixel(17, 5));
        assertEquals(Color.TRANSPARENT, pixels.getPixel(5, 2));
    }

    /** setTransform with a quarter-turn rotation turns what is drawn, as transform does. */
    @Test
    public void setTransformRotatesAQuarterTurn() throws Exception {
        applet.call("invokeCanvasApi", "{\"method\":\"createOffscreenCanvas\",\"canvasId\":\"c1\",\"width\":40,\"height\":20}");
        assertEquals("drawCanvas:ok", applet.call("drawCanvas", "{\"canvasId\":\"c1\",\"reserve\":false,\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"normal\",[255,0,0,255]]},"
                + "{\"method\":\"setTransform\",\"data\":[0,1,-1,0,20,0]},"
                + "{\"method\":\"fillRect\",\"data\":[0,0,10,5]}]}").getString("errMsg"));
        Bitmap pixels = imageData();
        assertEquals(Color.RED, pixels.getPixel(17, 5));
        assertEquals(Color.TRANSPARENT, pixels.getPixel(5, 2));
    }
    /** canvasToTempFilePath for an id that names no canvas answers the script with a failure. */
    @Test
    public void canvasToTempFilePathOfAnUnknownCanvasFails() throws Exception {
        JSONObject answer = applet.call("invokeCanvasApi", "{\"method\":\"canvasToTempFilePath\",\"canvasId\":\"none\"}");
        assertEquals("invokeCanvasApi:fail canvas not found", answer.getString("errMsg"));
    }

    /** A draw on an id that names no canvas, offscreen or on the page, fails, as nothing is drawn. */
    @Test
    public void drawCanvasOnAnUnknownCanvasFails() throws Exception {
        assertEquals("drawCanvas:fail canvas not found",
                applet.call("drawCanvas", "{\"canvasId\":\"none\",\"actions\":[]}").getString("errMsg"));
    }

    /** A path built on across save and restore keeps its segments: the path is not part of the saved state. */
    @Test
    public void restoreKeepsThePathSegmentsAddedAfterSave() throws Exception {
        applet.call("invokeCanvasApi", "{\"method\":\"createOffscreenCanvas\",\"canvasId\":\"c1\",\"width\":40,\"height\":20}");
        assertEquals("drawCanvas:ok", applet.call("drawCanvas", "{\"canvasId\":\"c1\",\"reserve\":false,\"actions\":["
                + "{\"method\":\"setFillStyle\",\"data\":[\"normal\",[255,0,0,255]]},"
                + "{\"method\":\"beginPath\",\"data\":[]},"
                + "{\"method\":\"rect\",\"data\":[0,0,10,10]},"
                + "{\"method\":\"save\",\"data\":[]},"
                + "{\"method\":\"rect\",\"data\":[20,0,10,10]},"
                + "{\"method\":\"restore\",\"data\":[]},"
                + "{\"method\":\"fill\",\"data\":[]}]}").getString("errMsg"));
        Bitmap pixels = imageData();
        assertEquals(Color.RED, pixels.getPixel(5, 5));
        assertEquals(Color.RED, pixels.getPixel(25, 5));
    }

    /** A draw without reserve starts from the initial state, also after a draw that saved and moved the canvas. */
    @Test
    public void aDrawWithoutReserveDropsTheSavesOfTheDrawBefore() throws Exception {
        applet.call("invokeCanvasApi", "{\"method\":\"createOffscreenCanvas\",\"canvasId\":\"c1\",\"width\":40,\"height\":20}");
        applet.call("drawCanvas", "{\"canvasId\":\"c1\",\"reserve\":false,\"actions\":["
                + "{\"method\":\"save\",\"data\":[]},"
                + "{\"method\":\"translate\",\"data\":[20,0]}]}");
        applet.call("drawCanvas", rectangle(false, "255,0,0,255", 0, 0));
        Bitmap pixels = imageData();
        assertEquals(Color.RED, pixels.getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, pixels.getPixel(25, 5));
    }
}
