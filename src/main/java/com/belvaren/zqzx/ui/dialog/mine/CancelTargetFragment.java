/*
 * Shows a full-screen confirmation dialog whose confirm button displays a message passed to
 * newInstance. The message travels in the arguments bundle under key_message_info and is read back
 * in setupDialogListeners. Cancel and close both dismiss the dialog. Confirm posts a
 * DeleteCommentEvent on the default EventBus for whichever subscriber handles it.
 */
package com.belvaren.zqzx.ui.dialog.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;

import app.model.DeleteCommentEvent;

import app.throttle.Throttle;

import org.greenrobot.eventbus.EventBus;

public class CancelTargetFragment extends CompatDialogFragment {
    public TextView confirmButton;
    public TextView cancelButton;
    public View closeView;
    /**
     * Holds the text read from the arguments, kept so the fragment can refer to it after
     * setupDialogListeners has run.
     */
    public String message;

    public static CancelTargetFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("key_message_info", message);
        CancelTargetFragment fragment = new CancelTargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCancelClicked(View view) {
        dismiss();
    }

    public void onConfirmClicked(View view) {
        // Taps that Throttle reports as too frequent for this view return early, so a quick double
        // tap posts a single event. The dialog stays open after posting.
        if (Throttle.isThrottled(view)) return;
        EventBus.getDefault().post(new DeleteCommentEvent(null, 0, null));
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        confirmButton = view.findViewById(R.id.confirm);
        cancelButton = view.findViewById(R.id.cancel);
        closeView = view.findViewById(R.id.close);
        cancelButton.setOnClickListener(this::onCancelClicked);
        closeView.setOnClickListener(this::onCancelClicked);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_cancel_target;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -1 is MATCH_PARENT, so the window fills its parent in both directions behind a
            // transparent background.
            window.setLayout(-1, -1);
        }
    }

    @Override
    public void setupImmersionBar() {
        immersionBar.init();
    }

    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);
        // getArguments is non-null only for instances made by newInstance. The text goes onto the
        // confirm button itself, not a separate label.
        message = getArguments().getString("key_message_info");
        confirmButton.setText(message);
    }
}
