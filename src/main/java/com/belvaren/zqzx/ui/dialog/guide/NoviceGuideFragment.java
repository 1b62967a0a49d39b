/*
 * Shows a full-screen guide dialog whose layout is the resource passed to newInstance, and
 * dismisses it on any tap of its root view. Whether a guide is still due is kept per key in the
 * NoviceGuide.prop store, where an unwritten key reads as true and markAsSeen writes false.
 * showOnce checks the static in-memory set first, then the store, and marks the key seen before
 * showing.
 */
package com.belvaren.zqzx.ui.dialog.guide;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.util2.SpStore;

import java.util.HashSet;
import java.util.Set;

public class NoviceGuideFragment extends CompatDialogFragment implements View.OnClickListener {

  public static final String PREF_FILE = "NoviceGuide.prop";
  /**
   * Shared with subclasses such as RatingPopupFragment; a key is added once it has been checked in
   * this process, whether or not the guide was shown.
   */
  public static Set<String> shownKeys = new HashSet<>();

  public static boolean shouldShow(@NonNull String key) {
    return SpStore.getInstance("NoviceGuide.prop").getBoolean(key, true);
  }

  public static NoviceGuideFragment newInstance(int guideRes) {
    Bundle args = new Bundle();
    args.putInt("key_guide_res", guideRes);
    NoviceGuideFragment fragment = new NoviceGuideFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static void markAsSeen(@NonNull String key) {
    SpStore.getInstance("NoviceGuide.prop").put(key, false);
  }

  // Shows the guide at most once per key and process.
  public static void showOnce(
      @NonNull Fragment parent, int guideRes, @NonNull String key) {
    if (!shownKeys.contains(key)) {
      if (shouldShow(key)) {
        // Written before show, so a guide dismissed or interrupted early still counts as seen on
        // the next launch.
        markAsSeen(key);
        newInstance(guideRes)
            .show(parent.getChildFragmentManager(), parent.getClass().getSimpleName());
      }
      // Also added when shouldShow was false, so later calls skip the store read.
      shownKeys.add(key);
    }
  }

  @Override
  public int getLayoutResId() {
    // Needs the arguments set by newInstance; a missing key reads as 0.
    return getArguments().getInt("key_guide_res");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.t);
  }

  @Override
  public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
    super.setupDialogListeners(savedInstanceState);
    if (getView() != null) {
      // The root view covers the dialog, so a tap anywhere dismisses it through onClick.
      getView().setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View v) {
    dismiss();
    CdpAutoTrackHelper.trackViewOnClick(v);
  }

  public Fragment parentFragment;

  public void setParentFragment(Fragment parentFragment) {
    this.parentFragment = parentFragment;
  }
}
