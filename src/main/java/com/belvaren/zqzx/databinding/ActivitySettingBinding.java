/*
 * Turns the activity_setting view tree into a holder of typed references to ten required children
 * of its LinearLayout root, with the included toolbar wrapped in a nested LayoutTopBarBinding.
 * Both inflate overloads end in bind, which looks the IDs up in a fixed order and either builds
 * the holder or, at the first missing view, throws with that view's resource name.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.library.watermark.WaterMarkView;
import com.belvaren.zqzx.R;

/**
 * Binding for layout activity_setting.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View aboutThepaper;

  @NonNull
  public final TextView accountSecurity;

  @NonNull
  public final TextView cache;

  @NonNull
  public final View clearCache;

  @NonNull
  public final WaterMarkView mWaterMarkView;

  /**
   * Holds a nested binding built from the included toolbar's root view rather than the raw View,
   * so the toolbar's own children are reached through it.
   */
  @NonNull
  public final LayoutTopBarBinding includedToolbar;

  @NonNull
  public final View opinionFeedback;

  @NonNull
  public final View privacySetting;

  @NonNull
  public final View pushSetting;

  @NonNull
  public final View userInstructions;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull View aboutThepaper, @NonNull TextView accountSecurity, @NonNull TextView cache, @NonNull View clearCache, @NonNull WaterMarkView mWaterMarkView, @NonNull LayoutTopBarBinding includedToolbar, @NonNull View opinionFeedback, @NonNull View privacySetting, @NonNull View pushSetting, @NonNull View userInstructions) {
    this.rootView = rootView;
    this.aboutThepaper = aboutThepaper;
    this.accountSecurity = accountSecurity;
    this.cache = cache;
    this.clearCache = clearCache;
    this.mWaterMarkView = mWaterMarkView;
    this.includedToolbar = includedToolbar;
    this.opinionFeedback = opinionFeedback;
    this.privacySetting = privacySetting;
    this.pushSetting = pushSetting;
    this.userInstructions = userInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only reads the parent's layout params; the root is attached in
    // the next step when requested, and bind runs afterwards either way.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labelled block
    // leaves id naming exactly the view that was absent; for example, if clear_cache is missing,
    // id holds that ID and nothing after it is searched.
    missingId: {
      id = R.id.about_thepaper;
      // findChildViewById searches the children of the root, and the assignment casts the result
      // to the declared type, so a view of the wrong class fails with ClassCastException rather
      // than reaching the null check.
      View aboutThepaper = ViewBindings.findChildViewById(rootView, id);
      if (aboutThepaper == null) {
        break missingId;
      }

      id = R.id.account_security;
      TextView accountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurity == null) {
        break missingId;
      }

      id = R.id.cache;
      TextView cache = ViewBindings.findChildViewById(rootView, id);
      if (cache == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      View clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.mWaterMarkView;
      WaterMarkView mWaterMarkView = ViewBindings.findChildViewById(rootView, id);
      if (mWaterMarkView == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested binding is created right after the toolbar root is found and before the
      // remaining lookups, so any exception from LayoutTopBarBinding.bind surfaces before the
      // later IDs are checked.
      LayoutTopBarBinding binding_includedToolbar = LayoutTopBarBinding.bind(includedToolbar);

      id = R.id.opinion_feedback;
      View opinionFeedback = ViewBindings.findChildViewById(rootView, id);
      if (opinionFeedback == null) {
        break missingId;
      }

      id = R.id.privacy_setting;
      View privacySetting = ViewBindings.findChildViewById(rootView, id);
      if (privacySetting == null) {
        break missingId;
      }

      id = R.id.push_setting;
      View pushSetting = ViewBindings.findChildViewById(rootView, id);
      if (pushSetting == null) {
        break missingId;
      }

      id = R.id.user_instructions;
      View userInstructions = ViewBindings.findChildViewById(rootView, id);
      if (userInstructions == null) {
        break missingId;
      }

      return new ActivitySettingBinding((LinearLayout) rootView, aboutThepaper, accountSecurity, cache, clearCache, mWaterMarkView, binding_includedToolbar, opinionFeedback, privacySetting, pushSetting, userInstructions);
    }
    // getResourceName gives the package:type/entry form, so a missing clear_cache yields a message
    // ending in id/clear_cache; the String may share the label's name because labels and variables
    // live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
