package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.ZqhRequestBody;
import com.belvaren.zqzx.ui.main.MainActivity;
import com.belvaren.zqzx.ui.main.MainViewModel;
import com.belvaren.zqzx.widget.CustomImageView;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.picker.OptionPickerDialog;
import app.user.UserManager;
import picker.AddressPickerDialog;
import stubserver.StubServer;

/**
 * The account application opens from the mine tab's row, set for a person (no licence slot); its category
 * is picked on the option wheel from the server's config, submit names the first field still missing for
 * the account type (an organisation's certificate, a person's avatar once the category is picked), and the address is picked
 * on the linked province, city and county wheels (by part of a name, a code and a whole name); with a
 * picked avatar uploaded and the contact filled, the application reaches the server and the form closes;
 * the row then tells that it is under review.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenZqhTest {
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
    public void theFormPicksACategoryAndNamesTheMissingField() throws Exception {
        MainActivity main = mineTabWithStatus();
        assertFalse(status(main).isApply());
        press(main, R.id.sd);
        Activity form = next("OpenZqhActivity");
        assertTrue(((RadioButton) form.findViewById(R.id.rb_person)).isChecked());
        assertEquals(View.GONE, form.findViewById(R.id.tv_org_code).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_org_code).getVisibility());

        press(form, R.id.tv_submit);
        assertEquals("请填写账号名称", toastText());

        type(form, R.id.ed_zqh_name, "青年之声");
        press(form, R.id.rb_org);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_org_code).getVisibility());
        press(form, R.id.tv_submit);
        assertEquals("请上传营业执照", toastText());

        press(form, R.id.rb_person);
        assertEquals(View.GONE, form.findViewById(R.id.ll_org_code).getVisibility());
        press(form, R.id.fl_zqh_group);
        OptionPickerDialog picker = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> picker.getWheelView().getData().size() == 2);
        picker.getWheelView().setValue(1);
        Launcher.tap(picker.findViewById(R.id.dialog_modal_ok));
        idle();
        assertEquals("媒体", ((TextView) form.findViewById(R.id.zqh_group)).getText().toString());

        press(form, R.id.tv_submit);
        assertEquals("请上传头像", toastText());

        press(form, R.id.tv_address);
        AddressPickerDialog address = (AddressPickerDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> address.getFirstWheelView().getData().size() == 3);
        address.setSelectedItems("河北", "130200", "路北区");
        Launcher.tap(address.findViewById(R.id.dialog_modal_ok));
        idle();
        assertEquals("河北省 唐山市 路北区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());

        File avatar = pickImage(form, R.id.ll_add_image);
        CustomImageView slot = form.findViewById(R.id.ll_add_image);
        waitFor(slot::isImageShown);
        type(form, R.id.ed_linkman, "张三");
        press(form, R.id.tv_submit);
        assertEquals("请填写运营者手机号", toastText());
        type(form, R.id.ed_linkman_phone, "13800000002");
        type(form, R.id.ed_email, "zqh@example.com");
        Launcher.tap(form.findViewById(R.id.cb_agreement));
        press(form, R.id.tv_submit);
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.D4), toastText());
        JsonObject application = server.application(UserManager.getUserIdAsLong());
        assertEquals("青年之声", application.get("accountName").getAsString());
        assertEquals("河北省 唐山市 路北区", application.get("location").getAsString());
        File uploaded = new File(URI.create(application.get("avatarUrl").getAsString()));
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), Files.readAllBytes(uploaded.toPath()));

        main = mineTabWithStatus();
        assertTrue(status(main).isApply());
        press(main, R.id.sd);
        assertEquals("您的申请正在审核中，请耐心等待", toastText());
    }

    /** The mine tab once the server's answer on the user's application has arrived. */
    private static MainActivity mineTabWithStatus() throws Exception {
        MainActivity main = mineTab().get();
        waitFor(() -> status(main) != null);
        return main;
    }

    private static ZqhRequestBody status(MainActivity main) {
        return new ViewModelProvider(main).get(MainViewModel.class).getApplyStatus().getValue();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
