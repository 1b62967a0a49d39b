package com.belvaren.zqzx.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import cn.bratetia.android.activity.SwipeCompatActivity;

import androidx.annotation.Nullable;

/**
 * StBaseActivity 是一个通用的基础 Activity，用于统一窗口配置操作。
 * <p>
 * 功能包括：
 * <ul>
 *   <li>禁止截图与录屏（通过 {@link WindowManager.LayoutParams#FLAG_SECURE}）</li>
 * </ul>
 *
 * @param <T> 使用 ViewBinding 的绑定类类型
 *
 * StBaseActivity is a generic base activity that provides
 * secure screen behavior (disabling screenshots and screen recording).
 */

public abstract class StBaseActivity<T extends ViewBinding> extends SwipeCompatActivity<T> {
    /**
     * 在 Activity 创建时执行初始化操作。
     * <p>
     * 通过设置 {@link WindowManager.LayoutParams#FLAG_SECURE}，禁止截图与屏幕录制。
     * <p>
     * Called when the activity is created.
     * It sets the {@link WindowManager.LayoutParams#FLAG_SECURE} flag to prevent screenshots and screen recording.
     *
     * @param savedInstanceState 之前保存的状态，可能为 null
     * @param savedInstanceState the previously saved instance state, may be null
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is added after super.onCreate and nothing here clears it, so it stays on the
        // window for the activity's whole life, including screens of subclasses.
        super.onCreate(savedInstanceState);
        // 设置窗口为安全窗口：禁止截图和录屏
        // Enable FLAG_SECURE to prevent screenshots and screen recording
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
