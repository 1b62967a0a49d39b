/*
 * Shows a share panel in a full-screen dialog that both the cancel and close views dismiss. Unlike
 * CancelTargetFragment and FontSizeChangeFragment, it uses FullscreenDialogTheme and turns on
 * full-screen mode for the immersion bar. Like them, onStart stretches its transparent window to
 * MATCH_PARENT with the shared dialog animation.
 */
package com.belvaren.zqzx.ui.dialog.post;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;

public class FullscreenShareFragment extends CompatDialogFragment {
    public View closeButton;
    public View dismissArea;

    public static FullscreenShareFragment newInstance() {
        // An empty bundle, since the dialog takes no parameters.
        Bundle args = new Bundle();
        FullscreenShareFragment fragment = new FullscreenShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        closeButton = view.findViewById(R.id.cancel);
        dismissArea = view.findViewById(R.id.close);
        closeButton.setOnClickListener(this::onCancelClicked);
        dismissArea.setOnClickListener(this::onCancelClicked);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fullscreen_share;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment applies setStyle only when the
        // dialog is created later.
        setStyle(STYLE_NO_TITLE, R.style.FullscreenDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -1 is MATCH_PARENT, so the window takes the full width and height and the layout,
            // including the close view, covers the screen.
            window.setLayout(-1, -1);
        }
    }

    @Override
    public void setupImmersionBar() {
        // The fullScreen(true) option is set on the same immersionBar before init, unlike the
        // sibling dialogs, which call init alone.
        immersionBar.fullScreen(true).init();
    }

    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);
        Fragment target = getTargetFragment();
        if (target instanceof PostMoreToolFragment.ToolCallback) {
            PostMoreToolFragment.ToolCallback callback = (PostMoreToolFragment.ToolCallback) target;
        }
    }
}
