/*
 * Shows a dialog whose message text carries one coloured tappable range, plus exit and confirm
 * buttons. onCreate sets the style, onViewBound finds the views and attaches the button listeners,
 * and setupDialogListeners builds the spanned text and the back-key handling; it uses messageView,
 * so it has to run after onViewBound. Confirm and the tappable range only report to the optional
 * Callback, while exit and the back key call AppActivityManager.resetSessionState.
 */
package com.belvaren.zqzx.ui.dialog.privacypolicy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.activity.AppActivityManager;
import app.throttle.Throttle;

public class PrivacyPolicyDetentionDialog extends CompatDialogFragment {

    /**
     * May stay null; each call site checks it first, and EmptyCallback can be passed instead to
     * ignore both events.
     */
    @Nullable
    public Callback callback;
    public TextView messageView;
    public View exitButton;
    public View confirmButton;

    public PrivacyPolicyDetentionDialog() {
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static class EmptyCallback implements Callback {
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    }

    public void setCallback(@Nullable Callback callBack) {
        this.callback = callBack;
    }

    @Override
    public void onViewBound(@NonNull View root) {
        super.onViewBound(root);
        messageView = root.findViewById(R.id.z3);
        exitButton = root.findViewById(R.id.pi);
        confirmButton = root.findViewById(R.id.y);
        // Listeners are set once here because the same views are kept for the fragment's life.
        exitButton.setOnClickListener(this::onExitClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.X0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.u);
    }

    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);

        SpannableStringBuilder spanStr = new SpannableStringBuilder(getString(R.string.q2));

        // The span covers characters 3 to 12 (the end index 13 is exclusive), so the string must
        // be at least 13 characters long or setSpan throws. INCLUSIVE_INCLUSIVE lets text inserted
        // at either edge join the span, which only matters if the text is edited later.
        spanStr.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Tapping the range only calls onCancel and does not dismiss the dialog;
                        // the callback has to close it if needed.
                        if (callback != null) {
                            callback.onCancel();
                        }
                        CdpAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super is not called, so the link gets only this colour and no underline.
                        ds.setColor(getResources().getColor(R.color.G));
                    }
                },
                3,
                13,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(spanStr);

        // Assumes the dialog already exists at this point; getDialog() would be null otherwise.
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this::onKeyDown);
    }

    public void onConfirmClick(View v) {
        if (Throttle.isThrottled(v)) return;
        // Local copy so the null check and the call see the same reference.
        Callback callback = this.callback;
        if (callback != null) {
            // Confirm does not dismiss; the dialog stays up until the callback or another path
            // closes it.
            callback.onConfirm();
        }
    }

    public void onExitClick(View v) {
        if (Throttle.isThrottled(v)) return;
        // Exit dismisses first and then resets the session state.
        dismiss();
        AppActivityManager.resetSessionState();
    }

    private boolean onKeyDown(
            final DialogInterface dialogInterface,
            int keyCode,
            KeyEvent keyEvent
    ) {
        // The key listener receives both the down and the up event of a press, so
        // resetSessionState can run for each. Returning false lets normal dialog key handling
        // continue.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppActivityManager.resetSessionState();
        }
        return false;
    }

}
