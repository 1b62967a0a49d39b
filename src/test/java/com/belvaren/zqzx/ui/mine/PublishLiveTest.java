package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.mylive.MyLiveActivity;
import com.belvaren.zqzx.widget.CustomImageView;
import com.belvaren.zqzx.widget.address.wheelview.widget.NumberWheelView;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.picker.TimePickerDialog;
import stubserver.StubServer;

/**
 * The live form opens from my lives' publish button; a start time picked on the time wheels is shown,
 * and an end time before it is refused with the form's message; with a later end, a title and a
 * picked cover uploaded, the live reaches the server and the form closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishLiveTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        logIn("13800000001", "demo1234");
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void aPickedStartTimeShowsAndAnEarlierEndIsRefused() throws Exception {
        click(open(MyLiveActivity.class), R.id.tv_publish_live);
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
        click(form, R.id.zq);
        waitFor(form::isFinishing);
        JsonObject live = server.publishedLives().get(server.publishedLives().size() - 1);
        assertEquals("青年说", live.get("name").getAsString());
        assertEquals(LocalDate.now() + " 10:00:00", live.get("endTime").getAsString());
        assertEquals("1", live.get("liveShipType").getAsString());
        File uploaded = new File(URI.create(live.get("pic").getAsString()));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), Files.readAllBytes(uploaded.toPath()));
    }

    /** Opens the time picker of the row, turns the hour and minute wheels of today and confirms. */
    private static void pick(Activity form, int row, int hour, int minute) {
        click(form, row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ((NumberWheelView) picker.findViewById(R.id.wheel_picker_time_hour_wheel)).setDefaultValue(hour);
        ((NumberWheelView) picker.findViewById(R.id.wheel_picker_time_minute_wheel)).setDefaultValue(minute);
        picker.findViewById(R.id.dialog_modal_ok).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
