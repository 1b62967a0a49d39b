/*
 * Warns before a video plays on mobile data and lets the user confirm or cancel. showIfNeeded
 * returns false without showing anything once any confirm has set the static confirmed4G flag, or
 * when the network is not mobile. Otherwise it keeps a weak reference to the player and shows the
 * dialog through a support fragment manager. Confirming sets the flag, runs an optional listener,
 * and starts or resumes the player. Each dismissal unregisters the dialog and calls
 * on4GWarnDismiss on the player if it is still reachable.
 */
package com.belvaren.zqzx.ui.dialog.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.activity.AppActivityManager;
import app.dialog.DialogRegistry;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.bratetia.player.IPlayerView;
import com.bratetia.player.video.PPVideoView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import java.lang.ref.WeakReference;

import sk.VideoUtils;

public class Warning4GFragment extends CompatDialogFragment {
    /**
     * Static, so one confirmation suppresses the warning for every player for the rest of the
     * process.
     */
    public static boolean confirmed4G = false;
    public TextView messageView;
    public View cancelView;
    public View confirmView;
    public String videoSize;
    /**
     * Should be set before the dialog is shown; without it, confirm, dismiss and setup skip the
     * player. newInstance alone leaves it null.
     */
    public WeakReference<IPlayerView> playerRef;
    public View.OnClickListener confirmListener;

    public static Warning4GFragment newInstance() {
        Bundle arguments = new Bundle();
        Warning4GFragment fragment = new Warning4GFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Prefers the activity that VideoUtils resolves from the context, and falls back to the
     * current activity only if it is an AppCompatActivity. A null return means there is nowhere to
     * show the dialog.
     */
    public static FragmentManager findFragmentManager(Context context) {
        FragmentActivity activity = VideoUtils.getAppCompatActivity(context);
        Activity current = AppActivityManager.getCurrentActivity();
        if (activity == null && current instanceof AppCompatActivity) {
            activity = (AppCompatActivity) current;
        }
        return activity != null ? activity.getSupportFragmentManager() : null;
    }

    /**
     * Returns true only when the dialog was actually shown. When no fragment manager is found it
     * returns false even on mobile data.
     */
    public static boolean showIfNeeded(IPlayerView playerView) {
        FragmentManager manager;
        if (confirmed4G || !NetUtils.isMobileNetwork()) return false;
        Warning4GFragment fragment = newInstance();
        fragment.playerRef = new WeakReference<>(playerView);
        manager = findFragmentManager(playerView.getContext());
        if (manager != null) {
            fragment.show(manager, Warning4GFragment.class.getSimpleName());
            return true;
        }
        return false;
    }

    public void onCancelClick(View view) {
        dismiss();
    }

    public void onConfirmClick(View view) {
        confirmed4G = true;
        View.OnClickListener listener = confirmListener;
        if (listener != null) {
            listener.onClick(view);
        }
        IPlayerView playerView = playerRef != null ? playerRef.get() : null;
        if (playerView != null) {
            // isShow4GWarn is true only for the duration of the start call and is reset right
            // after. isNormal picks between start() and clickStartBottom().
            playerView.isShow4GWarn = true;
            if (playerView.isNormal()) {
                playerView.start();
            } else {
                playerView.clickStartBottom();
            }
            playerView.isShow4GWarn = false;
        }
        dismiss();
    }

    public void setOnConfirmListener(View.OnClickListener clickListener) {
        confirmListener = clickListener;
    }

    public final void showVideoSize(String videoSize) {
        if (!TextUtils.isEmpty(videoSize)) {
            // A non-empty size is formatted into the message string. Null or empty falls back to
            // the generic message.
            messageView.setText(getString(R.string.Fb, videoSize));
        } else {
            messageView.setText(R.string.Hb);
        }
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        messageView = view.findViewById(R.id.V);
        confirmView = view.findViewById(R.id.Zf);
        cancelView = view.findViewById(R.id.Z0);

        confirmView.setOnClickListener(v -> {
            onConfirmClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        cancelView.setOnClickListener(v -> {
            onCancelClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.V0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.u);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // While it shows, NetStateManager dismisses it when Wi-Fi comes back.
        DialogRegistry.register(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogRegistry.unregister(this);
        // Runs on every dismissal, whether by cancel, confirm or otherwise, so the player is
        // notified in each case. A cleared weak reference skips the call.
        IPlayerView playerView = playerRef != null ? playerRef.get() : null;
        if (playerView != null) {
            playerView.on4GWarnDismiss();
        }
    }

    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);
        IPlayerView playerView = playerRef != null ? playerRef.get() : null;
        // Only a PPVideoView supplies the size. Otherwise videoSize keeps whatever it held (null
        // unless assigned) and the generic message shows. messageView must already be bound.
        if (playerView instanceof PPVideoView) {
            videoSize = playerView.getVideoSize();
        }
        showVideoSize(videoSize);
    }

    @Override
    public boolean enableWindowWidth() {
        return true;
    }

    @Override
    public boolean enableWindowGravity() {
        return true;
    }
}
