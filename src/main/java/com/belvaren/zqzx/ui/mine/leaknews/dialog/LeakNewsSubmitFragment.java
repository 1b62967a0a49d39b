/*
 * Submit dialog that stores the upload progress in its arguments under "key_upload_progress" and
 * supplies its own layout through getLayoutResId.
 */
package com.belvaren.zqzx.ui.mine.leaknews.dialog;

import android.os.Bundle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.dialog.submit.CommonSubmitFragment;

public class LeakNewsSubmitFragment extends CommonSubmitFragment {
    public static LeakNewsSubmitFragment newInstance(float progress) {
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, unlike plain fields.
        args.putFloat("key_upload_progress", progress);
        LeakNewsSubmitFragment leakNewsSubmitFragment = new LeakNewsSubmitFragment();
        leakNewsSubmitFragment.setArguments(args);
        return leakNewsSubmitFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.O0;
    }
}
