/*
 * Implements the follow operations of BaseUserOrderView for the type-3 user branch that
 * BaseCommonOrderView selects. Every request, state query and listener change goes to the
 * JiZheOrderManager singleton, so all instances share its state.
 */
package com.belvaren.zqzx.ui.base.order.people.jizhe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.follow.FollowListener;

import com.belvaren.zqzx.bean.OrderResult;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.ui.base.order.people.base.BaseUserOrderView;

import jizhe.JiZheOrderManager;

import io.reactivex.Observable;

public class JiZheOrderView extends BaseUserOrderView {
    public JiZheOrderView(@NonNull Context context) {
        super(context);
    }

    public JiZheOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JiZheOrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sends the user and the inherited listContObject field, which is null when bound through
     * setOrderState, with false as the third argument.
     */
    @Override
    public Observable<OrderResult> requestOrder(UserInfo userInfo) {
        return JiZheOrderManager.getInstance().follow(userInfo, listContObject, false);
    }

    /**
     * Each state check is a direct call on the singleton, and this view keeps no copy of the
     * state.
     */
    @Override
    public boolean isOrdered(UserInfo userInfo) {
        return JiZheOrderManager.getInstance().isFollowed(userInfo);
    }

    @Override
    public boolean isOrderEnded(UserInfo userInfo) {
        return JiZheOrderManager.getInstance().isUnfollowed(userInfo);
    }

    @Override
    public boolean isLoading(UserInfo userInfo) {
        return JiZheOrderManager.getInstance().isPending(userInfo);
    }

    /**
     * Registration stays in effect in the shared manager until a matching unregisterListener call
     * removes the same listener object.
     */
    @Override
    public void registerListener(FollowListener listener) {
        JiZheOrderManager.getInstance().addListener(listener);
    }

    @Override
    public void unregisterListener(FollowListener listener) {
        JiZheOrderManager.getInstance().removeListener(listener);
    }
}
