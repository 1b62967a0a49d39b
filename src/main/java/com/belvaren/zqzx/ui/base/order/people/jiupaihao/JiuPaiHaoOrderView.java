/*
 * Implements the follow operations of BaseUserOrderView by forwarding each one to the shared
 * OrderManager singleton. Querying state, sending a follow request and registering listeners all
 * go to that one instance. As a result, every view of this type sees the same follow state and
 * gets the same change callbacks.
 */
package com.belvaren.zqzx.ui.base.order.people.jiupaihao;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.follow.FollowListener;

import orders.OrderManager;

import com.belvaren.zqzx.bean.OrderResult;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.ui.base.order.people.base.BaseUserOrderView;

import io.reactivex.Observable;

public class JiuPaiHaoOrderView extends BaseUserOrderView {
    public JiuPaiHaoOrderView(@NonNull Context context) {
        super(context);
    }

    public JiuPaiHaoOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JiuPaiHaoOrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes the inherited listContObject field with the user. After setOrderState that field may
     * be null, because it is bound with null.
     */
    @Override
    public Observable<OrderResult> requestOrder(UserInfo userInfo) {
        return OrderManager.getInstance().follow(userInfo, listContObject, false);
    }

    /**
     * All three state queries read the singleton, so the answer does not depend on which view
     * instance asks.
     */
    @Override
    public boolean isOrdered(UserInfo userInfo) {
        return OrderManager.getInstance().isFollowed(userInfo);
    }

    @Override
    public boolean isOrderEnded(UserInfo userInfo) {
        return OrderManager.getInstance().isUnfollowed(userInfo);
    }

    @Override
    public boolean isLoading(UserInfo userInfo) {
        return OrderManager.getInstance().isPending(userInfo);
    }

    /**
     * The listener stays in the singleton until unregisterListener is called with the same object.
     */
    @Override
    public void registerListener(FollowListener listener) {
        OrderManager.getInstance().addListener(listener);
    }

    @Override
    public void unregisterListener(FollowListener listener) {
        OrderManager.getInstance().removeListener(listener);
    }
}
