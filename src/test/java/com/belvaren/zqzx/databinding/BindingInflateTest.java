package com.belvaren.zqzx.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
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
    File dir = new File("target/classes/com/belvaren/zqzx/databinding");
    // views inflate in an activity, themed with the application's theme from the manifest
    LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getLayoutInflater();
    List<String> failures = new ArrayList<>();
    String[] names = dir.list();
    assertNotNull(names);
    for (String name : names) {
      if (!name.endsWith("Binding.class") || name.contains("$")) {
        continue;
      }
      Class<?> type = Class.forName("com.belvaren.zqzx.databinding." + name.replace(".class", ""));
      Method inflate = type.getMethod("inflate", LayoutInflater.class);
      try {
        assertNotNull(((ViewBinding) inflate.invoke(null, inflater)).getRoot());
      } catch (Throwable e) {
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        failures.add(type.getSimpleName() + ": " + cause);
      }
    }
    if (!failures.isEmpty()) {
      throw new AssertionError(failures.size() + " bindings failed:\n" + String.join("\n", failures));
    }
  }
}
