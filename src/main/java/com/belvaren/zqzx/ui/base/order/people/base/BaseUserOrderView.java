/*
 * An abstract subscribe button whose look follows one user's order state: loading, ordered, ended
 * or default. Subclasses supply the state checks, the request and listener registration; this
 * class inflates one of three layouts by style, listens for follow changes while attached, and
 * redraws in onFollowChanged. Clicks check network and login before sending the request, and a
 * change marked successful tells the CardOrderListener whether the user is now ordered.
 */
package com.belvaren.zqzx.ui.base.order.people.base;

import app.order.CardOrderListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.follow.FollowListener;

import crash.RxUtils;
import crash.LoginChecker;

import cn.bratetia.android.util.NetworkUtil;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.OrderResult;
import com.belvaren.zqzx.bean.UserInfo;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.lifecycle.ToastUtils;

import io.reactivex.Observable;

public abstract class BaseUserOrderView extends FrameLayout implements View.OnClickListener, FollowListener {


    // 样式类型，决定布局和背景
    public int orderStyle;

    // 背景
    public ViewGroup background;

    // 默认图标
    public ImageView defaultIcon;
    // 默认图标文字
    public TextView defaultText;
    // 已订阅图标
    public ImageView orderedIcon;
    // 已订阅文字
    public TextView orderedText;
    /**
     * Shown alone among the labels when the order has ended.
     */
    public TextView finishedText;
    // 加载进度条
    public ProgressBar loadingBar;

    //外部传递进来的数据用于反馈操作后的，UI样式
    public UserInfo userInfo;
    public ListContObject listContObject;
    /**
     * Optional; gets onCardOrderChanged only for changes marked successful.
     */
    public CardOrderListener orderListener;

    public BaseUserOrderView(@NonNull Context context) {
        this(context, null);
    }

    public BaseUserOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseUserOrderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.t1);
        // The style, 1 when unset, must be read before init, because init picks the layout from
        // it.
        orderStyle = typedArray.getInteger(R.styleable.u1, 1);
        typedArray.recycle();

        init();
    }


    public abstract boolean isLoading(UserInfo userInfo);

    public abstract boolean isOrdered(UserInfo userInfo);

    public abstract boolean isOrderEnded(UserInfo userInfo);

    public abstract void registerListener(FollowListener listener);

    public abstract Observable<OrderResult> requestOrder(UserInfo userInfo);

    public abstract void unregisterListener(FollowListener listener);

    @Override
    public void onUserStateChanged(boolean isLogin) {

    }

    @Override
    public void onFollowChanged(String userId, String isOrder, boolean isSuccess) {
        // Events for other users are ignored, as is any event before bindData sets userInfo.
        if (userInfo != null && TextUtils.equals(userId, userInfo.getUserId())) {
            // An empty isOrder keeps the stored state, which lets refreshOrderState redraw without
            // changing it.
            if (!TextUtils.isEmpty(isOrder)) {
                userInfo.setIsOrder(isOrder);
            }
            // All state views are hidden first so that only the chosen state's views end up shown.
            loadingBar.setVisibility(GONE);
            defaultIcon.setVisibility(GONE);
            defaultText.setVisibility(GONE);
            orderedIcon.setVisibility(GONE);
            orderedText.setVisibility(GONE);
            finishedText.setVisibility(GONE);
            // States are checked in this order, so a loading user shows only the progress bar
            // whatever the other checks return.
            if (isLoading(userInfo)) {
                loadingBar.setVisibility(VISIBLE);
            } else if (isOrdered(userInfo)) {
                orderedIcon.setVisibility(GONE);
                orderedText.setVisibility(VISIBLE);
                // The background follows orderStyle; a style other than 1, 2 or 3 keeps the
                // current one.
                if (orderStyle==1){
                    background.setBackgroundResource(R.drawable.L);
                }else if (orderStyle==2){
                    background.setBackgroundResource(R.drawable.M);
                }else if (orderStyle==3){
                    background.setBackgroundResource(R.drawable.P);
                }
                // The listener hears of a change only when the caller marks it a success;
                // refreshes pass false.
                if (isSuccess) {
                    notifyOrderChanged(true);
                }
            } else if (isOrderEnded(userInfo)) {
                finishedText.setVisibility(VISIBLE);
                if (orderStyle==1){
                    background.setBackgroundResource(R.drawable.K);
                }else if(orderStyle==2){
                    background.setBackgroundResource(R.drawable.N);
                }else if(orderStyle==3){
                    background.setBackgroundResource(R.drawable.O);
                }
                if (isSuccess) {
                    notifyOrderChanged(true);
                }

            } else {
                defaultIcon.setVisibility(VISIBLE);
                defaultText.setVisibility(VISIBLE);
                if(orderStyle==1){
                    background.setBackgroundResource(R.drawable.K);
                }else if (orderStyle==2){
                    background.setBackgroundResource(R.drawable.N);
                }else if(orderStyle==3){
                    background.setBackgroundResource(R.drawable.O);
                }
                if (isSuccess) {
                    // The default state reports not ordered.
                    notifyOrderChanged(false);
                }
            }
        }
    }

    public void bindViews(View view) {
        background = view.findViewById(R.id.g1);
        defaultIcon = view.findViewById(R.id.jg);
        defaultText = view.findViewById(R.id.kg);
        orderedIcon = view.findViewById(R.id.mg);
        orderedText = view.findViewById(R.id.ng);
        finishedText = view.findViewById(R.id.lg);
        loadingBar = view.findViewById(R.id.Xh);
    }

    /**
     * Final because the constructor calls it. The layout is inflated unattached and then added;
     * any style other than 2 or 3 gets the style-1 layout, and bindViews searches from this view.
     */
    public final void init() {
        //点击事件
        setOnClickListener(this);

        //加载布局
        View view;
        switch (orderStyle) {
            case 2:
                view = LayoutInflater.from(getContext()).inflate(R.layout.t8, this, false);
                break;
            case 3:
                view = LayoutInflater.from(getContext()).inflate(R.layout.s8, this, false);
                break;
            case 1:
            default:
                view = LayoutInflater.from(getContext()).inflate(R.layout.r8, this, false);
                break;
        }
        addView(view);
        //绑定view
        bindViews(this);
    }

    /*订阅状态变化通知*/
    public void notifyOrderChanged(boolean isOrdered) {
        if (orderListener != null) {
            orderListener.onCardOrderChanged(isOrdered);
        }
    }

    //静默刷新状态
    public void refreshOrderState(String userId, boolean isSuccess) {
        onFollowChanged(userId, "", isSuccess);
    }

    public void bindData(final UserInfo userInfo, final ListContObject listCont) {
        // userInfo must not be null, as its id is read; the redraw runs on a later message-loop
        // pass with isSuccess false, so no listener is told.
        this.userInfo = userInfo;
        this.listContObject = listCont;

        //刷新一遍状态
        post(() -> refreshOrderState(userInfo.getUserId(), false));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In an editor preview no listener is registered.
        if (isInEditMode()) {
            return;
        }
        //注册状态监听
        registerListener(this);
        // Redraws from the stored state, since events sent while detached were not received.
        if (userInfo != null) {
            refreshOrderState(userInfo.getUserId(), false);
        }
    }

    @Override
    public void onClick(View v) {

        // With no network a toast is shown and nothing is requested.
        if (!NetworkUtil.isConnected()) {
            ToastUtils.showToast(R.string.t6);
            CdpAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The request is sent only when the login check returns true and no request is already
        // loading.
        if (LoginChecker.isLoggedInOrLogin(getContext(), true)) {
            if (!isLoading(userInfo)) {
                // errorToEmpty turns a failed request into an empty stream, so subscribe() without
                // an error handler gets no error; the result is not used here, and the view
                // redraws only through onFollowChanged.
                requestOrder(userInfo)
                        .compose(RxUtils.errorToEmpty())
                        .subscribe();
            }
        }

        // Click tracking runs on both paths.
        CdpAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a detached view gets no follow
        // events.
        unregisterListener(this);
    }

    public void setOnCardOrderListener(CardOrderListener onItemClickListener) {
        this.orderListener = onItemClickListener;
    }


}
