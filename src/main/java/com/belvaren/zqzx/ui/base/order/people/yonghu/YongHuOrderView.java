/*
 * Implements the follow operations of BaseUserOrderView for the fallback branch of
 * BaseCommonOrderView, which covers users that are neither type 3 nor type 2. Each operation
 * forwards to the YongHuOrderManager singleton, so follow state and listeners are held once and
 * shared by all instances.
 */
package com.belvaren.zqzx.ui.base.order.people.yonghu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.follow.FollowListener;

import com.belvaren.zqzx.bean.OrderResult;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.ui.base.order.people.base.BaseUserOrderView;

import yonghu.YongHuOrderManager;

import io.reactivex.Observable;

public class YongHuOrderView extends BaseUserOrderView {
    public YongHuOrderView(@NonNull Context context) {
        super(context);
    }

    public YongHuOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YongHuOrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Forwards the user and the inherited listContObject field, possibly null, to the manager and
     * returns its Observable unchanged.
     */
    @Override
    public Observable<OrderResult> requestOrder(UserInfo userInfo) {
        return YongHuOrderManager.getInstance().follow(userInfo, listContObject, false);
    }

    /**
     * The followed, unfollowed and pending checks all read the singleton. This view caches none of
     * them.
     */
    @Override
    public boolean isOrdered(UserInfo userInfo) {
        return YongHuOrderManager.getInstance().isFollowed(userInfo);
    }

    @Override
    public boolean isOrderEnded(UserInfo userInfo) {
        return YongHuOrderManager.getInstance().isUnfollowed(userInfo);
    }

    @Override
    public boolean isLoading(UserInfo userInfo) {
        return YongHuOrderManager.getInstance().isPending(userInfo);
    }

    /**
     * The manager keeps the listener until unregisterListener receives the same instance.
     */
    @Override
    public void registerListener(FollowListener listener) {
        YongHuOrderManager.getInstance().addListener(listener);
    }

    @Override
    public void unregisterListener(FollowListener listener) {
        YongHuOrderManager.getInstance().removeListener(listener);
    }
}
