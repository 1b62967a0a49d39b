package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvaren.zqzx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.picker.OptionPickerDialog;
import picker.AddressPickerDialog;
import stubserver.StubServer;

/**
 * The account application opens from the mine tab's row; its category is picked on the option wheel
 * from the server's config, submit names the first field still missing for the account type (an
 * organisation's certificate, a person's avatar once the category is picked), and the address is picked
 * on the linked province, city and county wheels (by part of a name, a code and a whole name).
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
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void theFormPicksACategoryAndNamesTheMissingField() throws Exception {
        click(mineTab().get(), R.id.sd);
        Activity form = next("OpenZqhActivity");

        click(form, R.id.tv_submit);
        assertEquals("请填写账号名称", toastText());

        type(form, R.id.ed_zqh_name, "青年之声");
        form.findViewById(R.id.rb_org).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_org_code).getVisibility());
        click(form, R.id.tv_submit);
        assertEquals("请上传营业执照", toastText());

        form.findViewById(R.id.rb_person).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.ll_org_code).getVisibility());
        click(form, R.id.fl_zqh_group);
        OptionPickerDialog picker = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> picker.getWheelView().getData().size() == 2);
        picker.getWheelView().setValue(1);
        picker.findViewById(R.id.dialog_modal_ok).performClick();
        idle();
        assertEquals("媒体", ((TextView) form.findViewById(R.id.zqh_group)).getText().toString());

        click(form, R.id.tv_submit);
        assertEquals("请上传头像", toastText());

        click(form, R.id.tv_address);
        AddressPickerDialog address = (AddressPickerDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> address.getFirstWheelView().getData().size() == 3);
        address.setSelectedItems("河北", "130200", "路北区");
        address.findViewById(R.id.dialog_modal_ok).performClick();
        idle();
        assertEquals("河北省 唐山市 路北区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
