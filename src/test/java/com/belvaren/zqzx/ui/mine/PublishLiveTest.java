package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.mylive.MyLiveActivity;
import com.belvaren.zqzx.ui.mine.publishlive.PublishLiveActivity;
import com.belvaren.zqzx.widget.CustomImageView;
import com.belvaren.zqzx.widget.address.wheelview.widget.NumberWheelView;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.picker.TimePickerDialog;
import stubserver.StubServer;

/**
 * On a phone-size screen: the live form opens from my lives' publish button; a start time picked on the time wheels is
 * shown, and an end time before it is refused with the form's message; with a later end, a title and a picked cover
 * uploaded, the live reaches the server and the form closes. A listed live starts from its console, and opened again
 * after a pause the console shows its times; editing one changes it in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PublishLiveTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Before
    public void setUp() throws Exception {
        logIn("13800000001", "demo1234");
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    @Test
    public void aPickedStartTimeShowsAndAnEarlierEndIsRefused() throws Exception {
        tap(open(MyLiveActivity.class), R.id.tv_publish_live);
        Activity form = next("PublishLiveActivity");

        pick(form, R.id.T4, 9, 5);
        assertEquals(LocalDate.now() + " 09:05", text(form, R.id.Ro));

        pick(form, R.id.S4, 8, 30);
        assertEquals("结束时间需晚于开始时间", toastText());
        assertEquals("", text(form, R.id.Mo));

        pick(form, R.id.S4, 10, 0);
        type(form, R.id.Q3, "青年说");
        File cover = pickImage(form, R.id.Kc);
        CustomImageView slot = form.findViewById(R.id.Kc);
        waitFor(slot::isImageShown);
        tap(form, R.id.zq);
        waitFor(form::isFinishing);
        JsonObject live = server.publishedLives().get(server.publishedLives().size() - 1);
        assertEquals("青年说", live.get("name").getAsString());
        assertEquals(LocalDate.now() + " 10:00:00", live.get("endTime").getAsString());
        assertEquals("1", live.get("liveShipType").getAsString());
        File uploaded = new File(URI.create(live.get("pic").getAsString()));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), Files.readAllBytes(uploaded.toPath()));
    }

    /** An end refused for being before the start holds nothing back: a start picked after it is taken. */
    @Test
    public void aRefusedEndDoesNotRefuseTheNextStart() throws Exception {
        tap(open(MyLiveActivity.class), R.id.tv_publish_live);
        Activity form = next("PublishLiveActivity");

        pick(form, R.id.T4, 9, 5);
        pick(form, R.id.S4, 8, 30);
        assertEquals("", text(form, R.id.Mo));

        pick(form, R.id.T4, 8, 45);
        assertEquals(LocalDate.now() + " 08:45", text(form, R.id.Ro));
    }

    /**
     * A live of the user's is listed as not started; its start button opens the console, whose start counts down and puts
     * it live. Paused and opened again, the console shows the minutes since the start and since the pause.
     */
    @Test
    public void aListedLiveStartsFromItsConsole() throws Exception {
        JsonObject live = publishLive("青年说");
        Activity list = open(MyLiveActivity.class);
        waitForText(list, "青年说");
        assertTrue(Launcher.visibleTexts(list).contains("未开始"));
        tap(list, R.id.tv_start_live);
        Activity console = next("OpenLiveActivity");
        tap(console, R.id.tv_start_live);
        waitFor(() -> live.get("liveStatus").getAsInt() == 3);
        assertEquals(3, live.get("liveStatus").getAsInt());
        waitFor(() -> Launcher.seen(console.findViewById(R.id.tv_pause_live)));

        // Paused, and opened again from the list, the console counts from the live's start and from the pause.
        tap(console, R.id.tv_pause_live);
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        waitFor(() -> live.get("liveStatus").getAsInt() == 4);
        Activity again = open(MyLiveActivity.class);
        waitForText(again, "青年说");
        tap(again, R.id.tv_edit_live);
        Activity reopened = next("OpenLiveActivity");
        waitFor(() -> text(reopened, R.id.tv_time).matches("00:0\\d:\\d\\d") && text(reopened, R.id.tv_pause_time).matches("0\\d:\\d\\d"));
    }

    /** Editing a listed live saves the change to that live; no second live is made. */
    @Test
    public void editingALiveChangesItInPlace() throws Exception {
        JsonObject live = publishLive("新闻课堂");
        int lives = server.publishedLives().size();
        Activity list = open(MyLiveActivity.class);
        waitForText(list, "新闻课堂");
        tap(list, R.id.tv_edit_live);
        Activity form = next("PublishLiveActivity");
        waitFor(() -> "新闻课堂".equals(text(form, R.id.Q3)));
        type(form, R.id.Q3, "新闻课堂第二期");
        tap(form, R.id.zq);
        waitFor(form::isFinishing);
        assertEquals(lives, server.publishedLives().size());
        assertEquals("新闻课堂第二期", live.get("name").getAsString());
    }

    /** A live of the logged-in user's, as the live form publishes it; the server's record of it. */
    private static JsonObject publishLive(String name) throws Exception {
        post(server.baseUrl(), "app/pubLive/createLive", "{\"contId\":\"\",\"name\":\"" + name + "\",\"pic\":\"media/live_cover.png\","
                + "\"startTime\":\"2030-03-02 10:00:00\",\"endTime\":\"2030-03-02 12:00:00\",\"liveShipType\":\"1\"}");
        return server.publishedLives().get(server.publishedLives().size() - 1);
    }

    /** Taps the view of the id as a hand does, past the throttle's window after the previous tap. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(650); // the throttle drops a second tap on the same key within its window (wall-clock time)
        Launcher.tap(activity.findViewById(id));
    }

    /** Opens the time picker of the row, turns the hour and minute wheels of today and confirms. */
    private static void pick(Activity form, int row, int hour, int minute) throws InterruptedException {
        tap(form, row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ((NumberWheelView) picker.findViewById(R.id.wheel_picker_time_hour_wheel)).setDefaultValue(hour);
        ((NumberWheelView) picker.findViewById(R.id.wheel_picker_time_minute_wheel)).setDefaultValue(minute);
        Launcher.tap(picker.findViewById(R.id.dialog_modal_ok));
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** An image preview uploaded and the type switched to video: the live's preview is not the image under the video type; back on image, it is. */
    @Test
    public void aPreviewImageIsNotSentAsTheVideo() throws Exception {
        tap(open(MyLiveActivity.class), R.id.tv_publish_live);
        PublishLiveActivity form = (PublishLiveActivity) next("PublishLiveActivity");
        pickImage(form, R.id.Ud);
        waitFor(((CustomImageView) form.findViewById(R.id.Ud))::isImageShown);
        String image = form.getLiveBody().getLivePreviewUrl();
        assertTrue(!image.isEmpty());

        tap(form, R.id.Di);
        assertEquals(2, (int) form.getLiveBody().getLivePreviewType());
        assertEquals("", form.getLiveBody().getLivePreviewUrl());
        tap(form, R.id.yi);
        assertEquals(1, (int) form.getLiveBody().getLivePreviewType());
        assertEquals(image, form.getLiveBody().getLivePreviewUrl());
    }
}
