/*
 * Base for input dialogs that show and hide a single loading dialog in their own child fragment
 * manager. The manager is resolved once the fragment has a host, then cached and reused. On start,
 * a user who is not logged in triggers a one-key login attempt whose callbacks set canCommit, and
 * on pause the decor view padding is cleared.
 */
package com.belvaren.zqzx.ui.dialog.input;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.bratetia.android.logger.Logger;

import app.login.OneKeyLoginUtils;
import app.user.UserManager;

import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.belvaren.zqzx.ui.dialog.loading.LoadingFragment;

public abstract class InputFragment extends CompatDialogFragment {
  public static final String TAG2 = "InputFragment";

  public static final int RESULT_OK = 1;
  public static final int RESULT_CANCEL = 2;

  public static final String RESULT_KEY = "RESULT";

  /**
   * Written from the login callbacks, so it can change after onStart returns; it stays false until
   * a callback sets it.
   */
  public boolean canCommit;
  public FragmentManager cacheFragmentManager;

  // Lazily resolves the child fragment manager once the fragment has a host.
  @Nullable
  public final FragmentManager getCacheFragmentManager() {
    // Once cached it is never refreshed; before a host exists this returns null and only logs, so
    // callers must check.
    if (cacheFragmentManager == null) {
      if (getHost() != null) {
        cacheFragmentManager = getChildFragmentManager();
      } else {
        Logger.e(TAG2, "getCacheFragmentManager() getHost() == null");
      }
    }
    return cacheFragmentManager;
  }

  public final void updateCanCommit() {
    // The first callback sets canCommit to true and the second sets it to false.
    OneKeyLoginUtils.startOneKeyLogin(() -> {
      canCommit = true;
    }, () -> {
      canCommit = false;
    });
  }

  @Override
  public void hideLoadingDialog() {
    super.hideLoadingDialog();
    Logger.e(TAG2, "hideLoadingDialog()");
    FragmentManager fm = getCacheFragmentManager();
    if (fm == null) {
      return;
    }
    LoadingFragment loading = LoadingFragment.findLoading(fm);
    if (loading != null) {
      LoadingFragment.dismissQuietly(loading);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    clearDecorViewPadding();
  }

  @Override
  public void onStart() {
    super.onStart();
    // For a logged-in user canCommit is left as it was.
    if (!UserManager.isLogin()) {
      updateCanCommit();
    }
  }

  @Override
  public void showLoadingDialog() {
    super.showLoadingDialog();
    Logger.e(TAG2, "showLoadingDialog()");
    FragmentManager fm = getCacheFragmentManager();
    if (fm == null) {
      return;
    }
    LoadingFragment existing = LoadingFragment.findLoading(fm);
    // Skips creating a second loading dialog when one is already in the manager, so repeated calls
    // show only one.
    if (existing == null) {
      LoadingFragment loading = LoadingFragment.newInstance(true);
      LoadingFragment.showLoading(fm, loading);
    }
  }
}
