/*
 * Non-cancelable dialog that shows an agreement hint and reports the user's choice to a
 * HintAgreementListener. onCreateDialog inflates the layout, wires the buttons, the close image
 * and two document links, and makes the dialog non-cancelable. Each click first checks Throttle by
 * view id; a throttled click is still recorded with CdpAutoTrackHelper but does nothing else.
 * Every listener call is null-checked, so the dialog works without a listener.
 */
package com.belvaren.zqzx.ui.mine.registerNew.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.constants.RouterUtils;

import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class HintAgreementDialogFragment extends CompatDialogFragment {

    /**
     * Optional listener, set before showing. It receives the framework's cancel and dismiss events
     * as well as the click results.
     */
    public HintAgreementListener listener;

    public void setListener(HintAgreementListener hintAgreementDialog) {
        this.listener = hintAgreementDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new CompatDialog(requireContext(), R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_hint_agreement);
        // The view with id cancel reports onPositiveClick and then dismisses, and the close image
        // below does the same, while the agree view reports onNegativeClick. Callers must map the
        // callbacks by this wiring.
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            // A throttled click is tracked but changes nothing and leaves the dialog open.
            if (Throttle.isThrottled(v.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener != null) {
                listener.onPositiveClick();
            }
            // The click callback runs before dismiss(), so the listener hears the choice before
            // the onDismiss that the dismissal forwards.
            dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.agree).setOnClickListener(v -> {
            if (Throttle.isThrottled(v.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener != null) {
                listener.onNegativeClick();
            }
            dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        TextView agreeView = dialog.findViewById(R.id.agree);
        ImageView imgCheck = dialog.findViewById(R.id.close);
        imgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Throttle.isThrottled(v.getId())) {
                    CdpAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismiss();
                CdpAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Renders the agree label bold by flagging its paint, leaving the typeface unchanged.
        agreeView.getPaint().setFakeBoldText(true);
        dialog.findViewById(R.id.user_agreement).setOnClickListener(v -> {
            if (Throttle.isThrottled(v.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Link taps open the document page but leave the dialog open and the listener
            // untouched.
            RouterUtils.openUserInstruction(null, null, false);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.privacy_policy).setOnClickListener(v -> {
            if (Throttle.isThrottled(v.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            RouterUtils.openPrivacyPolicy(false, null, null, false);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        // Because cancelable is false, back presses and outside touches do not close the dialog.
        // The buttons and the close image are the normal ways out.
        setCancelable(false);
        return dialog;
    }

    /**
     * Callbacks from the dialog: the click results from the buttons and the close image, plus the
     * cancel and dismiss events.
     */
    public interface HintAgreementListener {
        void onPositiveClick();
        void onNegativeClick();
        void onCancel();
        void onDismiss();
    }

    /**
     * Empty implementation for callers that want a non-null listener or only some of the
     * callbacks.
     */
    public static class NoOpHintAgreementListener implements HintAgreementListener {

        @Override
        public void onPositiveClick() {}

        @Override
        public void onNegativeClick() {}

        @Override
        public void onCancel() {}

        @Override
        public void onDismiss() {}
    }

}
