/*
 * A full-screen, transparent, undimmed loading dialog whose cancelability comes from the arguments
 * that newInstance writes. Static helpers show it under LOADING_TAG, find it again by that tag and
 * dismiss it while allowing state loss, and onDismiss passes the dismissal on to an optional
 * LoadingCallback.
 */
package com.belvaren.zqzx.ui.dialog.loading;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;

import loading.LoadingCallback;

/**
 * Implementation of a Modal LoadingFragment. Use setDismissCallback to be notified
 * when the loader is dismissed.
 */
public class LoadingFragment extends CompatDialogFragment {
    public LoadingCallback dismissCallback;

    /**
     * The same tag is used by showLoading and findLoading, so a fragment shown through showLoading
     * can be looked up later in that manager.
     */
    public static final String LOADING_TAG = "LOADING_TAG";


    /**
     * @see CompatDialogFragment#getLayoutResId()
     */
    @Override
    public int getLayoutResId() {
        return R.layout.Y8;
    }


    /**
     * Sets the {@link LoadingCallback} for this fragment
     *
     * @param callback The LoadingCallback to bind.
     */
    public void setDismissCallback(LoadingCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * 对话框外部的暗淡数量
     */
    @Override
    public float getDimAmount() {
        return 0f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.t);
        // Cancelability is read only on first creation; after recreation the dialog's own saved
        // state keeps it. A missing "key_cancelable" reads as false.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                setCancelable(arguments.getBoolean("key_cancelable"));
            }
        }
    }

    /**
     * Notifies the {@link #dismissCallback}, if set.
     *
     * @param dialog Dialog to dismiss
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs after the base dismissal handling has finished.
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    /**
     * @see Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.e0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setupImmersionBar() {
        // Dark status bar icons and a navigation bar at 0.4 alpha.
        this.immersionBar
                .statusBarDarkFont(true)
                .navigationBarAlpha(0.4f)
                .init();
    }

    public static void dismissQuietly(LoadingFragment fragment) {
        // Dismisses even after the host state has been saved, at the cost of that dismissal
        // possibly not being kept in saved state.
        fragment.dismissAllowingStateLoss();
    }

    public static void showLoading(FragmentManager fm, LoadingFragment fragment) {
        // Commits immediately instead of scheduling, so findLoading can find the fragment right
        // after this call.
        fragment.showNowAllowingStateLoss(fm, LOADING_TAG);
    }

    public static LoadingFragment newInstance(boolean cancelable) {
        final LoadingFragment fragment = new LoadingFragment();

        final Bundle args = new Bundle();
        // Read back in onCreate to set cancelability.
        args.putBoolean("key_cancelable", cancelable);
        fragment.setArguments(args);

        return fragment;
    }

    public static LoadingFragment findLoading(FragmentManager fm) {
        return (LoadingFragment) fm.findFragmentByTag(LOADING_TAG);
    }
}
