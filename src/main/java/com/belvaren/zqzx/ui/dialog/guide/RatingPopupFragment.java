/*
 * Shows a one-time rating prompt with three buttons: rate opens the app store page for this
 * package, later just dismisses, and feedback opens the feedback screen once the login check
 * passes. showOnce repeats the parent's once-per-key logic with a fixed key, sharing the parent's
 * in-memory set and store. The layout is fixed here, so the empty argument bundle is enough, and
 * the root-view tap no longer dismisses because onClick only records the click.
 */
package com.belvaren.zqzx.ui.dialog.guide;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.constants.RouterUtils;
import app.throttle.Throttle;
import app.util2.MarketLauncher;
import app.util2.ActivityUtils;
import crash.LoginChecker;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class RatingPopupFragment extends NoviceGuideFragment {
  public static RatingPopupFragment newRatingInstance() {
    Bundle args = new Bundle();
    RatingPopupFragment fragment = new RatingPopupFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static void showOnce(@NonNull BaseFragment parent) {
    String key = "guide_rating_cont";
    if (!shownKeys.contains(key)) {
      if (shouldShow(key)) {
        markAsSeen(key);
        newRatingInstance()
            .show(parent.getChildFragmentManager(), parent.getClass().getSimpleName());
      }
      shownKeys.add(key);
    }
  }

  public View rateButton;
  public View laterButton;
  public View feedbackButton;

  public void onLaterClick(View view) {
    // A tap that Throttle reports as throttled is dropped, so a quick double tap does not run the
    // action twice.
    if (Throttle.isThrottled(view)) {
      return;
    }
    dismiss();
  }

  public void onRateClick(View view) {
    if (Throttle.isThrottled(view)) {
      return;
    }
    // requireContext throws if the fragment is detached, so this runs only from a live click.
    MarketLauncher.INSTANCE.openAppStore(requireContext(), ActivityUtils.getApp().getPackageName());
    dismiss();
  }

  public void onFeedbackClick(View view) {
    if (Throttle.isThrottled(view)) {
      return;
    }
    // Only opening feedback waits for login; the dismiss below runs at once without waiting for
    // the callback.
    LoginChecker.runAfterLoginDefault(() -> {
      RouterUtils.openFeedback();
    });
    dismiss();
  }

  @Override
  public int getLayoutResId() {
    // Overrides the parent, which would read key_guide_res from the arguments that
    // newRatingInstance leaves empty.
    return R.layout.X9;
  }

  @Override
  public void onViewBound(@NonNull View view) {
    super.onViewBound(view);
    rateButton = view.findViewById(R.id.wi);
    laterButton = view.findViewById(R.id.e2);
    feedbackButton = view.findViewById(R.id.im);

    // Each listener runs the handler first, then reports the click to tracking.
    rateButton.setOnClickListener(v -> {
      onRateClick(v);
      CdpAutoTrackHelper.trackViewOnClick(v);
    });

    laterButton.setOnClickListener(v -> {
      onLaterClick(v);
      CdpAutoTrackHelper.trackViewOnClick(v);
    });

    feedbackButton.setOnClickListener(v -> {
      onFeedbackClick(v);
      CdpAutoTrackHelper.trackViewOnClick(v);
    });
  }

  /**
   * Replaces the parent's dismiss-on-tap, so only the three buttons close the prompt.
   */
  @Override
  public void onClick(View v) {
    CdpAutoTrackHelper.trackViewOnClick(v);
  }
}
