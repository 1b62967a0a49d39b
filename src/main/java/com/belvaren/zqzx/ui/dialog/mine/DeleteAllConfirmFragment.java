/*
 * Builds a confirmation dialog directly in onCreateDialog from its own layout and puts the message
 * from the arguments into the tv_message view. It reports what the user does through an optional
 * ConfirmCallback. The callback is set with setConfirmCallback after newInstance, and every
 * notification checks it for null, so a dialog without one still opens and closes normally.
 * Cancelling the dialog reaches onCancel, and every dismissal, including a call to dismiss,
 * reaches onDismiss.
 */
package com.belvaren.zqzx.ui.dialog.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;

import app.throttle.Throttle;

public class DeleteAllConfirmFragment extends CompatDialogFragment {

    /**
     * Not stored in the arguments, so a fragment recreated by the system starts with it null and
     * it must be set again.
     */
    public ConfirmCallback callback;
    public String message;

    public static DeleteAllConfirmFragment newInstance(final String message) {
        final Bundle args = new Bundle();
        args.putString("key_message_info", message);

        final DeleteAllConfirmFragment fragment = new DeleteAllConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) callback.onCancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        message = getArguments().getString("key_message_info");

        final Dialog dialog = new CompatDialog(requireContext(), R.style.ConfirmDialogTheme);
        dialog.setContentView(R.layout.dialog_delete_all_confirm);

        View view = dialog.findViewById(R.id.tv_message);
        // The instanceof check leaves the message unset rather than failing when tv_message is
        // missing or is not a TextView.
        if (view instanceof TextView) ((TextView) view).setText(message);

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            if (Throttle.isThrottled(v.getId())) return;
            if (callback != null) callback.onConfirm();
            dismiss();
        });
        // The neutral button reports onNeutral but does not call dismiss, so the dialog stays open
        // and the callback decides what happens next.
        dialog.findViewById(R.id.btn_center).setOnClickListener(v -> {
            if (Throttle.isThrottled(v.getId())) return;
            if (callback != null) callback.onNeutral();
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) callback.onDismiss();
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onNeutral();

        void onCancel();

        void onDismiss();
    }

    /**
     * No-op implementation so callers can override only the events they care about.
     */
    public static class ConfirmCallbackAdapter implements ConfirmCallback {
        @Override
        public void onConfirm() {

        }

        @Override
        public void onNeutral() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDismiss() {

        }
    }
}
