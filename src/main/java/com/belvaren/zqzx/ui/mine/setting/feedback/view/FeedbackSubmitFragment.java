/*
 * Adapts the upload-progress dialog from LeakNewsSubmitFragment for feedback submission. It
 * supplies its own layout and its own in-progress and completed text resources, and it turns off
 * the immersion bar. It also holds a result message that callers set and read through the
 * accessors.
 */
package com.belvaren.zqzx.ui.mine.setting.feedback.view;

import android.os.Bundle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.leaknews.dialog.LeakNewsSubmitFragment;

public class FeedbackSubmitFragment extends LeakNewsSubmitFragment {

    /**
     * Nothing in this class reads this value; it is only exposed through getResultMsg and
     * setResultMsg.
     */
    public String resultMsg;

    /**
     * Puts the starting upload progress into the fragment's arguments under key_upload_progress
     * and returns the fragment with those arguments attached.
     */
    public static FeedbackSubmitFragment newInstance2(float percent) {


        Bundle args = new Bundle();
        args.putFloat("key_upload_progress", percent);
        FeedbackSubmitFragment fragment = new FeedbackSubmitFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public int getProgressTextResId() {
        return R.string.U2;
    }

    @Override
    public int getCompleteTextResId() {
        return R.string.T2;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.C0;
    }
}
