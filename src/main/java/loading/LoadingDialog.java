/*
 * A non-cancelable dialog fragment that shows a centered progress bar on a transparent, title-less
 * window. Callers use showLoading and hideLoading, which skip a second add and any commit after
 * the state is saved.
 */
package loading;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** A spinner over the screen while work runs; the back key and outside taps don't close it. */
public class LoadingDialog extends DialogFragment {

    private static final String TAG = "LoadingDialog";

    public LoadingDialog() {
        // It is set in the constructor, so every instance has it, including one the fragment
        // manager recreates.
        setCancelable(false);
    }

    /** Shows the dialog in fragmentManager, unless it is already shown or the state is saved. */
    public void showLoading(@NonNull FragmentManager fragmentManager) {
        // show() commits a transaction, and a commit after the state is saved throws. Here the
        // show is skipped, not deferred.
        if (isAdded() || fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, TAG);
    }

    /** Closes the dialog if it is shown. */
    public void hideLoading(@NonNull FragmentManager fragmentManager) {
        if (isAdded()) {
            // Hiding still works after the state is saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, and the fragment's view is
        // placed into the dialog later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Without this, the dialog's default frame would show around the spinner.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is built in code with no layout resource: a FrameLayout whose only child is the
        // progress bar.
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
