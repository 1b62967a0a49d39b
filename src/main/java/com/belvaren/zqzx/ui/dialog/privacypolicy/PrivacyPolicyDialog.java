/*
 * Shows the privacy consent dialog. Its text has two tappable ranges that open the privacy policy
 * and the user instructions through RouterUtils. Agree and disagree each notify the optional
 * Callback and dismiss; only agree stores the agreed flag in AppPrefs. Because onDismiss forwards
 * every dismissal to callback.onDismiss, a caller that taps agree or disagree receives that event
 * as well as onAgree or onDisagree. The back key dismisses and resets the session state, and
 * outside touches are ignored. Views are bound in onViewBound, and listeners are attached later in
 * setupDialogListeners.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.activity.AppActivityManager;
import app.constants.RouterUtils;

import app.prefs.AppPrefs;

public class PrivacyPolicyDialog extends CompatDialogFragment {

    public TextView contentView;

    public TextView agreeButton;

    public TextView disagreeButton;

    /**
     * Optional; every use is guarded by a null check.
     */
    @Nullable
    public Callback callback;

    public PrivacyPolicyDialog() {
    }

    public interface Callback {
        void onDisagree();

        void onAgree();

        void onDismiss();
    }

    public static class EmptyCallback implements Callback {
        @Override
        public void onDisagree() {

        }

        @Override
        public void onAgree() {

        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * Arguments are an empty Bundle; the dialog reads nothing from them.
     */
    public static PrivacyPolicyDialog newInstance() {

        Bundle args = new Bundle();

        PrivacyPolicyDialog fragment = new PrivacyPolicyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Accepts null, which turns off all three notifications.
     */
    public void setCallback(Callback discardCallback) {
        this.callback = discardCallback;
    }

    @Override
    public void onViewBound(@NonNull View root) {
        super.onViewBound(root);
        // Only finds views; click handling is attached in setupDialogListeners, which relies on
        // these fields being set.
        contentView = root.findViewById(R.id.a3);
        agreeButton = root.findViewById(R.id.Wa);
        disagreeButton = root.findViewById(R.id.Tf);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.Y0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.u);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // With no window the dialog is returned without the dim change.
        if (window == null) {
            return dialog;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // dimAmount ranges from 0 (no dimming) to 1 (fully dark), so 0.9 almost hides what is
        // behind the dialog.
        params.dimAmount = 0.9f;
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every way the dialog closes: agree, disagree and back key.
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);

        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(getString(R.string.L8));

        // First link covers characters 24 to 29 (end 30 is exclusive). Together with the second
        // span, the string must be at least 39 characters long or setSpan throws.
        spanStr.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        RouterUtils.openPrivacyPolicy(true, null, null, false);
                        CdpAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super is not called, so the link is coloured but not underlined.
                        ds.setColor(getResources().getColor(R.color.G));
                    }
                },
                24,
                30,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Second link covers characters 31 to 38, leaving character 30 between the two links
        // untappable.
        spanStr.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        RouterUtils.openUserInstruction(null, null, false);
                        CdpAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.G));
                    }
                },
                31,
                39,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Needed for the TextView to deliver taps to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spanStr);

        // Only this path writes the agreed flag; disagree, back key and other dismissals leave it
        // unchanged.
        agreeButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAgree();
            }
            dismiss();
            AppPrefs.setPrivacyPolicyGuideAgreed(true);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        // Disagree neither stores a preference nor resets the session state; it only notifies and
        // closes.
        disagreeButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onDisagree();
            }
            dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        // Called for both the down and the up event of a back press, so dismiss and
        // resetSessionState can run twice. Returning false lets the default key handling continue.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                AppActivityManager.resetSessionState();
            }
            return false;
        });
    }

}
