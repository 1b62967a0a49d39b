/*
 * Feedback-style dialog that picks its message from a type string passed in the arguments and
 * reports three buttons to an optional callback. Two buttons report onConfirm and one reports
 * onDiscard, and each then dismisses. Platform cancel and dismiss events are forwarded as onCancel
 * and onDismiss. onCreate must read the type before onCreateDialog builds the views, and the
 * fragment lifecycle calls them in that order.
 */
package com.belvaren.zqzx.ui.dialog.input;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.belvaren.zqzx.ui.dialog.DialogType;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class UserFeedbackDialog extends CompatDialogFragment {
  public static UserFeedbackDialog newInstance(Bundle bundle) {
    UserFeedbackDialog fragment = new UserFeedbackDialog();
    fragment.setArguments(bundle);
    return fragment;
  }

  public String feedbackType;

  /**
   * Optional and null-checked at every use, so without it the buttons only close the dialog.
   */
  public DiscardCallback discardCallback;

  public void setDiscardCallback(DiscardCallback discardCallback) {
    this.discardCallback = discardCallback;
  }

  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);
    if (discardCallback != null) {
      discardCallback.onCancel();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read here because onCreateDialog runs later and depends on it; a bundle without the key
    // yields null.
    feedbackType = getArguments().getString("key_feedback_type");
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    CompatDialog dialog = new CompatDialog(requireContext(), R.style.u);
    dialog.setContentView(R.layout.z0);
    TextView content = dialog.findViewById(R.id.V);
    // If the layout has no message view, no text is set and the buttons are still wired.
    if (content != null) {
      // TextUtils.equals accepts null, so type "3" shows w3, while "1", any other value or null
      // shows t3.
      if (TextUtils.equals(feedbackType, DialogType.Values.TYPE_3)) {
        content.setText(R.string.w3);
      } else {
        content.setText(R.string.t3);
      }
    }

    dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
      // Keyed on view id: a throttled tap is only tracked, with no callback and no dismiss.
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
    // The only button that reports onDiscard.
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
    // This third button also reports onConfirm, so the callback cannot tell it apart from the
    // first.
    dialog.findViewById(R.id.e2).setOnClickListener(v -> {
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
    return dialog;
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
