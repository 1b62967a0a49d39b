/*
 * Checks view bindings and list adapters under Robolectric, each test inflating views inside a
 * plain AppCompatActivity that has been taken through setup. The first test finds the binding
 * classes by listing the compiled output folder, calls each one's static inflate(LayoutInflater)
 * by reflection, and gathers every failure before failing once with all of them. The other tests
 * create row holders from the app's and the applet library's adapters on a RecyclerView with a
 * linear layout manager, bind sample templates and channels, and check the texts and switch state
 * the rows show. They also check that rebinding a row to another item fires no change callback.
 */
package com.belvaren.zqzx.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper;

import com.belvaren.zqzx.ui.holder.Card174Adapter;
import com.belvaren.zqzx.ui.holder.Card175Adapter;
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter;
import com.belvaren.zqzx.ui.post.act.content.adapter.ActWorkChildAdapter;
import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.modules.applet_scope.adapter.AppletNoticeChannelRVAdapter;
import com.syvonix.lib.applet.modules.applet_scope.adapter.AppletNoticeRVAdapter;
import com.syvonix.lib.applet.rest.model.TemplateChannelAuthInfo;
import com.syvonix.lib.applet.rest.model.TemplateInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every compiled view binding inflates its layout through its own inflate() and finds each view it binds. */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
  @Test
  public void everyBindingInflatesAndBinds() throws Exception {
    // Reads the compiled classes from the build output, so the main classes must already be built
    // into target/classes.
    File dir = new File("target/classes/com/belvaren/zqzx/databinding");
    // views inflate in an activity, themed with the application's theme from the manifest
    LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getLayoutInflater();
    // Failures are collected instead of thrown at once, so a single run reports every broken
    // binding.
    List<String> failures = new ArrayList<>();
    String[] names = dir.list();
    // list() gives null when the folder is missing, which fails here instead of passing with no
    // binding checked.
    assertNotNull(names);
    for (String name : names) {
      // Skips classes that are not bindings, as well as nested or synthetic classes whose names
      // hold a dollar sign. For example, FooBinding.class is checked and FooBinding$1.class is
      // not.
      if (!name.endsWith("Binding.class") || name.contains("$")) {
        continue;
      }
      // Removing .class from the file name gives the simple name, which is prefixed with this
      // package to form the fully qualified name.
      Class<?> type = Class.forName("com.belvaren.zqzx.databinding." + name.replace(".class", ""));
      // getMethod sits outside the try, so a binding without inflate(LayoutInflater) ends the
      // whole test at once.
      Method inflate = type.getMethod("inflate", LayoutInflater.class);
      try {
        // inflate is static, so invoke takes null as the receiver.
        assertNotNull(((ViewBinding) inflate.invoke(null, inflater)).getRoot());
      } catch (Throwable e) {
        // Reflection wraps the binding's own exception in an InvocationTargetException, so its
        // cause is reported when there is one.
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        failures.add(type.getSimpleName() + ": " + cause);
      }
    }
    if (!failures.isEmpty()) {
      throw new AssertionError(failures.size() + " bindings failed:\n" + String.join("\n", failures));
    }
  }

  /** Row adapters inflate layouts holding the views their holders bind or look up and fill. */
  @Test
  public void rowAdaptersInflateAndFillTheirRows() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    RecyclerView parent = new RecyclerView(activity);
    parent.setLayoutManager(new LinearLayoutManager(activity));
    // Each adapter is asked for view type 0 and must return a holder that has a binding.
    assertNotNull(new Card174Adapter().onCreateViewHolder(parent, 0).getBinding());
    assertNotNull(new Card175Adapter().onCreateViewHolder(parent, 0).getBinding());
    assertNotNull(new ActWorkChildAdapter(new ArrayList<>()).onCreateViewHolder(parent, 0).getBinding());

    // A notice adapter over one template titled "新闻提醒", with a callback that only returns null;
    // the bound row must show that title.
    AppletNoticeRVAdapter notices = new AppletNoticeRVAdapter("demo",
        Collections.singletonList(new TemplateInfo("t1", "新闻提醒", 1, 1, 1, Collections.emptyList())), t -> null);
    RecyclerView.ViewHolder notice = notices.onCreateViewHolder(parent, 0);
    notices.onBindViewHolder(notice, 0);
    // A channel adapter over one channel named "短信" built with true; its row must show the name
    // and a checked switch.
    AppletNoticeChannelRVAdapter channels = new AppletNoticeChannelRVAdapter(
        Collections.singletonList(new TemplateChannelAuthInfo("t1", "短信", "sms", true, 0L)), (c, on) -> null);
    AppletNoticeChannelRVAdapter.ViewHolder channel = channels.onCreateViewHolder(parent, 0);
    channels.onBindViewHolder(channel, 0);
    assertEquals("新闻提醒", ((TextView) notice.itemView.findViewById(R.id.titleTv)).getText().toString());
    // The detail line must show the library string fat_message_not_receive for this template.
    assertEquals(activity.getString(R.string.fat_message_not_receive),
        ((TextView) notice.itemView.findViewById(R.id.detailTv)).getText().toString());
    assertEquals("短信", channel.getTitleText().getText().toString());
    assertTrue(channel.getSwitch().isChecked());
  }

  /** A channel row bound again for another item leaves the choice of the item it showed before as it was. */
  @Test
  public void channelRowBoundAgainKeepsThePreviousItemsChoice() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    RecyclerView parent = new RecyclerView(activity);
    parent.setLayoutManager(new LinearLayoutManager(activity));
    TemplateChannelAuthInfo sms = new TemplateChannelAuthInfo("t1", "短信", "sms", true, 0L);
    TemplateChannelAuthInfo mail = new TemplateChannelAuthInfo("t1", "邮件", "mail", false, 0L);
    List<TemplateChannelAuthInfo> changed = new ArrayList<>();
    // The callback records every channel whose choice is reported changed, and the list must stay
    // empty.
    AppletNoticeChannelRVAdapter channels = new AppletNoticeChannelRVAdapter(Arrays.asList(sms, mail), (c, on) -> {
      changed.add(c);
      return null;
    });
    AppletNoticeChannelRVAdapter.ViewHolder row = channels.onCreateViewHolder(parent, 0);
    // Binds the same holder first to sms and then to mail, as a recycled row would be bound. The
    // switch moving to mail's state must neither change sms nor reach the callback.
    channels.onBindViewHolder(row, 0);
    channels.onBindViewHolder(row, 1);
    assertTrue(sms.isChecked());
    assertTrue(changed.isEmpty());
  }

  /** The feed makes a row for every card kind it knows, and each row holds the views its holder binds. */
  @Test
  public void feedRowsHoldTheViewsTheirHoldersBind() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    RecyclerView parent = new RecyclerView(activity);
    parent.setLayoutManager(new LinearLayoutManager(activity));
    // The feed adapter is built with the tag "HOME", the activity's lifecycle scope and null as
    // its third argument.
    NewsCardAdapter feed = new NewsCardAdapter("HOME", LifecycleOwnerKt.getLifecycleScope(activity), null);
    // The view types the feed is asked to create, negative ones included; each one is tried on its
    // own.
    int[] modes = {100, 101, 102, 106, 128, 147, 157, 159, 160, 161, 163, 164, 165, 167, 168, 169, 170, 171, 172, 173,
        174, 175, 176, 177, 178, 180, 181, 183, 184, 185, 186, 188, 189, 190, 191, 192, 193, 194, 195, 196, 197, 198,
        -107, -113, -119};
    List<String> failures = new ArrayList<>();
    for (int mode : modes) {
      try {
        RecyclerView.ViewHolder holder = feed.onCreateViewHolder(parent, mode);
        // Only binding-wrapped holders are checked for a binding; any other holder passes as long
        // as creating it does not throw.
        if (holder instanceof ViewHolderViewBindingWrapper) {
          assertNotNull(((ViewHolderViewBindingWrapper<?, ?>) holder).bindingOrNull());
        }
      } catch (Throwable e) {
        // Records the view type with the underlying cause, so every failing kind appears in one
        // message.
        failures.add(mode + ": " + (e.getCause() != null ? e.getCause() : e));
      }
    }
    assertTrue(String.join("\n", failures), failures.isEmpty());
  }
}
