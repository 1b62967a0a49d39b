package com.belvaren.zqzx.base;

import me.yokeyword.fragmentation.SwipeBackLayout;

/**
 * 描述：统一定义 Swipe 滑动返回相关的回调接口。
 * <p>
 * Responsibilities: <br>
 * - 定义 {@link SwipeStateListener} 回调，分发拖拽状态变化；<br>
 * - 定义 {@link ResultCallback} 返回布尔结果；<br>
 * <p>
 * Description: Callback definitions for SwipeBack.<br>
 * <p>
 * Responsibilities:<br>
 * - Provide {@link SwipeStateListener} to dispatch drag state changes.<br>
 * - Expose {@link ResultCallback} to report a boolean result.<br>
 */
public class SwipeCallbacks {

    /**
     * 滑动状态监听回调。
     * <p>
     * Swipe state callback interface.
     */
    public interface SwipeStateListener {

        /**
         * 拖拽状态变化时回调。
         * <p>
         * Called when drag state changes.
         *
         * @param state           当前状态
         * @param swipeBackLayout 对应的 {@link SwipeBackLayout}
         * @param state           Current state
         * @param swipeBackLayout The related {@link SwipeBackLayout}
         */
        void onStateChanged(int state, SwipeBackLayout swipeBackLayout);
    }

    /**
     * 结果回调。
     * <p>
     * Result callback interface.
     */
    public interface ResultCallback {
        /**
         * 结果回调。
         * <p>
         * Called with the result.
         *
         * @param canClose 结果
         * @param canClose The result
         */
        void onResult(boolean canClose);
    }

}
