package com.belvaren.zqzx.base;

import loading.LoadingCallback;

/**
 * 描述：带状态管理的视图接口，定义页面状态切换和提示信息展示的标准行为。 <br>
 * <p>
 * Responsibilities: <br>
 * - Switch UI state. <br>
 * - Show or hide loading dialog. <br>
 * - Display prompt messages from String or resource ID. <br>
 * <p>
 * Description: Interface for Views with state management and feedback display.   </p>
 * <p>
 * Responsibilities:                                                        <br>
 * - Switch between view states                                             <br>
 * - Show and hide loading UI                                               <br>
 * - Display toast messages (from string or resource)                       <br>
 *
 */
public interface StatefulView extends MvpView {
    /**
     * BaseFragment reacts only to state 4, where it may show the novice guide.
     */
    void switchState(int stateViewVisible);

    void switchState(int stateViewVisible, Object data);

    void showPromptMsg(String msg);

    void showPromptMsg(int msgId);

    void showPromptMsg(int msgId, Object... format);

    void showLoadingDialog();

    void hideLoadingDialog();

    /**
     * In BaseFragment the callback is dropped if a loading dialog is already showing.
     */
    void showLoadingDialog(LoadingCallback callback);
}
