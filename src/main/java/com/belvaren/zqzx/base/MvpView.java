package com.belvaren.zqzx.base;

/**
 * 描述：MvpView 顶层接口，定义所有 View 层的统一契约。  </p>
 * <p>
 * Responsibilities: <br>
 * - Provide a minimal lifecycle check via {@link #viewAdded()}. <br>
 * Description: Base interface for the View layer in MVP architecture.    </p>
 * <p>
 * Responsibilities:                                                     <br>
 * - Define basic view contract for MVP structure                      <br>
 * - Expose a check whether the view is still added                    <br>
 * <p>
 *
 */

public interface MvpView {
    /**
     * 检查视图是否已添加到 Activity。
     * <p>
     * 用于在异步操作回调中检查视图状态。
     *
     * @return 如果视图已添加到 Activity 则返回 true，否则返回 false。
     */
    boolean viewAdded();
}
