/*
 * Fragment counterpart of the double-back exit: a second back press within two seconds finishes
 * the host activity, and an earlier press shows a prompt.
 */
package com.belvaren.zqzx.base.main;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;

import app.lifecycle.ToastUtils;

/**
 * 连按两次退出App的Fragment
 */
public abstract class DoubleBackFragment extends BaseFragment {
    public long lastBackPressTime = 0;
    //连按两次退出应用程序,且间隔2s
    public static final long BACK_PRESS_INTERVAL = 2L * 1000;

    public boolean isDoubleBackExitEnabled() {
        return true;
    }

    @Override
    public boolean onBackPressedSupport() {
        if (isDoubleBackExitEnabled()) {
            if (System.currentTimeMillis() - lastBackPressTime < BACK_PRESS_INTERVAL) {
                mActivity.finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showToast(R.string.press_again_to_exit);
            }
            // Returns true on both the finishing and the prompting path, reporting the press as
            // handled; only the disabled path defers to the base class.
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }
}
