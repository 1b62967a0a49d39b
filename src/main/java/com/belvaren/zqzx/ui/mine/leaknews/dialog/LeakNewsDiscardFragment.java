/*
 * Confirmation dialog with an optional title and two buttons that reports each outcome to a
 * DiscardCallback. The title and the callback are plain fields set before showing and are not
 * stored in the arguments. Each button calls its callback method and then dismiss(), so the
 * callback also receives onDismiss. Cancelling with back or an outside tap gives onCancel followed
 * by onDismiss.
 */
package com.belvaren.zqzx.ui.mine.leaknews.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

/**
 * 放弃对话框
 */
public class LeakNewsDiscardFragment extends CompatDialogFragment {
    public String title;
    public DiscardCallback discardCallback;

    public void setDiscardCallback(DiscardCallback discardCallback) {
        this.discardCallback = discardCallback;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (discardCallback != null) {
            discardCallback.onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (discardCallback != null) {
            discardCallback.onCancel();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new CompatDialog(requireContext(), R.style.u);
        dialog.setContentView(R.layout.T8);
        // A null or empty title leaves the layout's own text.
        if (!TextUtils.isEmpty(title))
            ((TextView) dialog.findViewById(R.id.V)).setText(title);
        dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
            // A throttled tap is still tracked but neither notifies the callback nor dismisses.
            if (Throttle.isThrottled(v.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The callback runs before dismiss, so onConfirm fires ahead of onDismiss.
            if (discardCallback != null) {
                discardCallback.onConfirm();
            }
            dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        dialog.findViewById(R.id.Zf).setOnClickListener(v -> {
            if (Throttle.isThrottled(v.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (discardCallback != null) {
                // Mirrors the confirm button but calls onReturn.
                discardCallback.onReturn();
            }
            dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        return dialog;
    }

    public interface DiscardCallback {
        void onConfirm();

        void onReturn();

        void onCancel();

        void onDismiss();
    }

    /**
     * No-op implementation, so callers can extend it and override only the methods they need.
     */
    public static class EmptyDiscardCallback implements DiscardCallback {

        @Override
        public void onConfirm() {

        }

        @Override
        public void onReturn() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDismiss() {

        }
    }
}
