/*
 * Abstract dialog fragment base that forwards the platform's cancel and dismiss events to an
 * optional DiscardCallback, after the superclass has handled them. This class itself triggers only
 * onCancel and onDismiss. EmptyDiscardCallback lets a caller override just the hooks it cares
 * about.
 */
package com.belvaren.zqzx.ui.dialog.common;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.base.dialog.CompatDialogFragment;

public abstract class CompatCommonDialog extends CompatDialogFragment {
  /**
   * Null by default; every forwarding call checks for null, so without a callback cancel and
   * dismiss pass silently.
   */
  public DiscardCallback discardCallback;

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

  public void setDiscardCallback(@Nullable DiscardCallback discardCallback) {
    this.discardCallback = discardCallback;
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
