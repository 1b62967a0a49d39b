/*
 * Two-button confirmation dialog built directly in onCreateDialog. One button reports onConfirm
 * and the other reports onDiscard to the optional callback, then dismisses. Platform cancel and
 * dismiss events are forwarded as onCancel and onDismiss, so a button tap produces its own
 * callback followed by onDismiss.
 */
package com.belvaren.zqzx.ui.dialog.input;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class DiscardFragment extends CompatDialogFragment {
  /**
   * Optional; every use is null-checked, so an unset callback just makes the buttons close the
   * dialog.
   */
  public DiscardCallback discardCallback;

  public void setDiscardCallback(DiscardCallback discardCallback) {
    this.discardCallback = discardCallback;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    CompatDialog dialog = new CompatDialog(requireContext(), R.style.u);
    dialog.setContentView(R.layout.A0);

    dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
      // The throttle is keyed on the view id here. A throttled tap is still tracked but neither
      // calls the callback nor dismisses.
      if (Throttle.isThrottled(v.getId())) {
        CdpAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      if (discardCallback != null) {
        discardCallback.onConfirm();
      }
      dismiss();
      CdpAutoTrackHelper.trackViewOnClick(v);
    });
    // Mirrors the confirm button, but reports onDiscard.
    dialog.findViewById(R.id.Zf).setOnClickListener(v -> {
      if (Throttle.isThrottled(v.getId())) {
        CdpAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      if (discardCallback != null) {
        discardCallback.onDiscard();
      }
      dismiss();
      CdpAutoTrackHelper.trackViewOnClick(v);
    });
    return dialog;
  }

  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);
    if (discardCallback != null) {
      discardCallback.onCancel();
    }
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    if (discardCallback != null) {
      discardCallback.onDismiss();
    }
  }

  public interface DiscardCallback {
    void onConfirm();

    void onDiscard();

    void onCancel();

    void onDismiss();
  }

  public static class EmptyDiscardCallback implements DiscardCallback {
    @Override
    public void onConfirm() {

    }

    @Override
    public void onDiscard() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
  }
}
