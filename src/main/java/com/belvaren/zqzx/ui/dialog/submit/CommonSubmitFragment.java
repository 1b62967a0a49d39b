/*
 * Non-cancellable dialog that reports upload progress in one of three layouts: progress, failure
 * or success. The same views are reused in every layout, and setSubmitState picks which layout to
 * show. Buttons do not act on the upload themselves; each one posts an EventBus event (cancel,
 * failed-confirm, retry or done) for some other code to handle. The starting progress is passed
 * through newInstance arguments and read in setupDialogListeners, which then shows the progress
 * layout. Callers feed updates through updateSubmitState. lastProgress is shared between the
 * progress layout and updateProgress so the displayed text never moves backwards.
 */
package com.belvaren.zqzx.ui.dialog.submit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import event.UploadCancelEvent;
import event.UploadFailedConfirmEvent;
import event.UploadRetryEvent;
import event.UploadDoneEvent;

public class CommonSubmitFragment extends CompatDialogFragment {

    public CircleProgressBar progressBar;
    public TextView progressText;
    public TextView failureText;
    public LinearLayout successLayout;
    public ImageView statusIcon;
    public TextView actionButton;
    public View bottomDivider;
    public TextView retryButton;

    private static final String KEY_UPLOAD_PROGRESS = "key_upload_progress";
    /**
     * INIT and ING both show the progress layout. A value outside 0 to 3 is stored but changes no
     * views.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_ING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_DONE = 3;

    /**
     * Highest non-zero progress accepted so far, seeded from the arguments and re-applied whenever
     * the progress layout is shown.
     */
    public float lastProgress;
    /**
     * Starts at 0, which is STATE_INIT, so setSubmitState(STATE_INIT) on a fresh instance does
     * nothing. The first progress layout comes from setupDialogListeners instead.
     */
    public int submitState;

    public static CommonSubmitFragment newInstance(float progress) {

        Bundle args = new Bundle();
        args.putFloat(KEY_UPLOAD_PROGRESS, progress);

        CommonSubmitFragment fragment = new CommonSubmitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The returned format strings receive the progress float as their argument, for example 42.5f.
     */
    public @StringRes int getCompleteTextResId() {
        return R.string.B4;
    }

    public @StringRes int getProgressTextResId() {
        return R.string.C4;
    }

    public boolean isUploading() {
        return submitState == STATE_ING;
    }

    public boolean isCompleted() {
        return submitState == STATE_DONE;
    }

    /**
     * The listener is replaced on every call because actionButton is shared with the failure and
     * success layouts.
     */
    public final void showProgressState() {

        progressText.setVisibility(View.VISIBLE);
        failureText.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);

        actionButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);

        statusIcon.setImageResource(R.drawable.p3);
        actionButton.setText(R.string.q4);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UploadCancelEvent());
                CdpAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Re-applies the stored value. It passes the >= check against itself, so the text is
        // refreshed, unless it is 0.
        updateProgress(lastProgress);
    }

    public final void showFailureState() {
        progressText.setVisibility(View.GONE);
        failureText.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);

        actionButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);

        statusIcon.setImageResource(R.drawable.q3);
        actionButton.setText(R.string.q4);
        retryButton.setText(R.string.I4);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UploadFailedConfirmEvent());
                CdpAutoTrackHelper.trackViewOnClick(v);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UploadRetryEvent());
                CdpAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void showSuccessState() {
        progressText.setVisibility(View.GONE);
        failureText.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);

        actionButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);

        statusIcon.setImageResource(R.drawable.r3);
        actionButton.setText(R.string.F4);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UploadDoneEvent());
                CdpAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void setSubmitState(int newState) {
        // Repeating the current state does not rebuild the layout or re-attach listeners.
        if (submitState != newState) {
            submitState = newState;
            switch (submitState) {
                case STATE_INIT:
                case STATE_ING:
                    showProgressState();
                    break;
                case STATE_ERROR:
                    showFailureState();
                    break;
                case STATE_DONE:
                    showSuccessState();
                    break;
            }
        }
    }

    public final void updateProgress(float progress) {
        // The bar is updated before any check, so it follows even a lower value. The cast
        // truncates, so 42.7 becomes 42.
        progressBar.setProgress((int) progress);

        // Zero moves the bar but leaves the text and lastProgress untouched.
        if (progress == 0) {
            return;
        }

        // Written as a negated comparison so that NaN is ignored as well
        if (!(progress >= lastProgress)) {
            return;
        }

        // Example: with lastProgress 40, an input of 35 sets the bar to 35 but keeps the text at
        // 40; an input of 55 updates both and stores 55.
        lastProgress = progress;

        // At 100 or more the completion string is used instead of the progress string.
        if (progress >= 100f) {
            progressText.setText(getString(getCompleteTextResId(), progress));
        } else {
            progressText.setText(getString(getProgressTextResId(), progress));
        }
    }

    /**
     * Progress is applied only in STATE_ING. For example, updateSubmitState(100f, STATE_DONE)
     * switches to the success layout without touching the bar or the text.
     */
    public void updateSubmitState(float progress, int state) {
        setSubmitState(state);
        if (submitState == STATE_ING) {
            updateProgress(progress);
        }
    }

    @Override
    public void onViewBound(@NonNull View root) {
        super.onViewBound(root);
        progressBar = root.findViewById(R.id.F1);
        progressText = root.findViewById(R.id.hl);
        failureText = root.findViewById(R.id.il);
        successLayout = root.findViewById(R.id.ll);
        statusIcon = root.findViewById(R.id.jl);
        actionButton = root.findViewById(R.id.U0);
        bottomDivider = root.findViewById(R.id.X0);
        retryButton = root.findViewById(R.id.V0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.t0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.u);
        // 禁止返回键和对话框外部区域触摸关闭弹窗
        setCancelable(false);
    }

    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);
        // Returns an empty label so the bar draws no text of its own; progressText shows the value
        // instead.
        progressBar.setProgressFormatter((progress, max) -> "");
        // Assumes the arguments Bundle is present, as it is for instances built with newInstance;
        // otherwise getFloat is called on null.
        Bundle extras = getArguments();
        lastProgress = extras.getFloat(KEY_UPLOAD_PROGRESS);
        // Shows the progress layout directly rather than through setSubmitState, because
        // submitState is already STATE_INIT and that call would change nothing.
        postIfAdded(this::showProgressState);
    }
}
