/*
 * Holds the views of the fragment_upgrade_app layout under a LinearLayout root: two plain View
 * fields, a CheckBox, a NestedScrollView and two TextViews. inflate creates the layout and passes
 * it to bind. bind resolves the six ids in a fixed order and either returns a binding with all of
 * them set or throws for the first one missing.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout fragment_upgrade_app.
 */
public final class FragmentUpgradeAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so a view of any class with id m_btn_download_apk satisfies bind;
   * callers needing a specific widget type must cast it themselves.
   */
  @NonNull
  public final View mBtnDownloadApk;

  @NonNull
  public final CheckBox mCheckboxAgreePrivacyPolicy;

  /**
   * Also a plain View, found by m_img_btn_close; only the View API is available without a cast.
   */
  @NonNull
  public final View mImgBtnClose;

  @NonNull
  public final NestedScrollView mNestedScrollView;

  @NonNull
  public final TextView mTxtVersionDesc;

  @NonNull
  public final TextView mTxtVersionName;

  private FragmentUpgradeAppBinding(@NonNull LinearLayout rootView, @NonNull View mBtnDownloadApk, @NonNull CheckBox mCheckboxAgreePrivacyPolicy, @NonNull View mImgBtnClose, @NonNull NestedScrollView mNestedScrollView, @NonNull TextView mTxtVersionDesc, @NonNull TextView mTxtVersionName) {
    this.rootView = rootView;
    this.mBtnDownloadApk = mBtnDownloadApk;
    this.mCheckboxAgreePrivacyPolicy = mCheckboxAgreePrivacyPolicy;
    this.mImgBtnClose = mImgBtnClose;
    this.mNestedScrollView = mNestedScrollView;
    this.mTxtVersionDesc = mTxtVersionDesc;
    this.mTxtVersionName = mTxtVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView leaves the view attached, yet keeps the
    // returned root the layout's own view rather than parent. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.fragment_upgrade_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeAppBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups follow. For example, if m_checkbox_agree_privacy_policy is absent, the first
    // lookup succeeds, the second breaks with id set to the checkbox's id, and the remaining four
    // are skipped.
    missingId: {
      id = R.id.m_btn_download_apk;
      View mBtnDownloadApk = ViewBindings.findChildViewById(rootView, id);
      if (mBtnDownloadApk == null) {
        break missingId;
      }

      id = R.id.m_checkbox_agree_privacy_policy;
      CheckBox mCheckboxAgreePrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (mCheckboxAgreePrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.m_img_btn_close;
      View mImgBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (mImgBtnClose == null) {
        break missingId;
      }

      id = R.id.m_nested_scroll_view;
      NestedScrollView mNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mNestedScrollView == null) {
        break missingId;
      }

      id = R.id.m_txt_version_desc;
      TextView mTxtVersionDesc = ViewBindings.findChildViewById(rootView, id);
      if (mTxtVersionDesc == null) {
        break missingId;
      }

      id = R.id.m_txt_version_name;
      TextView mTxtVersionName = ViewBindings.findChildViewById(rootView, id);
      if (mTxtVersionName == null) {
        break missingId;
      }

      return new FragmentUpgradeAppBinding((LinearLayout) rootView, mBtnDownloadApk, mCheckboxAgreePrivacyPolicy, mImgBtnClose, mNestedScrollView, mTxtVersionDesc, mTxtVersionName);
    }
    // The thrown NullPointerException carries the resource name of the id, such as
    // "<package>:id/m_txt_version_name", rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
