/*
 * Activity base that, while double-back exit is enabled, finishes only on a second back press
 * within two seconds and otherwise shows a prompt toast.
 */
package com.belvaren.zqzx.base.main;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseActivity;

import app.lifecycle.ToastUtils;

/**
 * 连按两次退出App的Activity基类
 */
public abstract class DoubleBackActivity extends BaseActivity {
    public long lastBackPressTime = 0;
    //连按两次退出应用程序,且间隔2s
    public static final long BACK_PRESS_INTERVAL = 2 * 1000;

    public boolean isDoubleBackExitEnabled() {
        return true;
    }

    @Override
    public void onBackPressedSupport() {
        if (isDoubleBackExitEnabled()) {
            // The first press always prompts, because lastBackPressTime starts at 0. Presses at
            // 10000 and 11500 ms finish; presses at 10000 and 12500 ms prompt again.
            if (System.currentTimeMillis() - lastBackPressTime < BACK_PRESS_INTERVAL) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.showToast(R.string.press_again_to_exit);
            }
        } else {
            super.onBackPressedSupport();
        }
    }
}
