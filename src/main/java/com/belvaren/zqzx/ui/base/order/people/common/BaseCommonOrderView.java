/*
 * Shows one of three order views inside an inflated layout, picked by the user's type. The
 * constructor inflates the subclass's layout and looks up the three views and a container by id.
 * bindOrder hides all three views. It then either stops for users whose follow is unsupported, or
 * clears the listeners and binds data to the one view it picks. setOnCardOrderListener routes a
 * listener to the same pick using the stored user, so it belongs after bindOrder.
 */
package com.belvaren.zqzx.ui.base.order.people.common;

import app.order.CardOrderListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.ui.base.order.people.jiupaihao.JiuPaiHaoOrderView;
import com.belvaren.zqzx.ui.base.order.people.jizhe.JiZheOrderView;
import com.belvaren.zqzx.ui.base.order.people.yonghu.YongHuOrderView;
import com.belvaren.zqzx.util.ValueChecks;

/**
 * 决定要显示的实际是哪一个View
 */
public abstract class BaseCommonOrderView extends FrameLayout {

    /**
     * These are set by bindViews during construction, and bindOrder toggles which one is visible.
     */
    public JiZheOrderView jiZheOrderView;
    public YongHuOrderView yongHuOrderView;
    public JiuPaiHaoOrderView jiuPaiHaoOrderView;
    public FrameLayout container;

    public UserInfo userInfo;

    public BaseCommonOrderView(@NonNull Context context) {
        this(context, null);
    }

    public BaseCommonOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCommonOrderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs from the constructor, so getLayout is called before a subclass's own fields
        // are initialized and must not rely on them.
        initView();
    }

    public abstract int getLayout();

    public void bindViews(View bindSource) {
        jiZheOrderView = bindSource.findViewById(R.id.La);
        yongHuOrderView = bindSource.findViewById(R.id.Rt);
        jiuPaiHaoOrderView = bindSource.findViewById(R.id.Ta);
        container = bindSource.findViewById(R.id.g1);
    }

    public void clearListeners() {
        jiZheOrderView.setOnCardOrderListener(null);
        yongHuOrderView.setOnCardOrderListener(null);
        jiuPaiHaoOrderView.setOnCardOrderListener(null);
    }

    public final void initView() {
        // The view is inflated without attaching, so it gets layout params from this parent, and
        // addView then adds it.
        View child = LayoutInflater.from(getContext()).inflate(getLayout(), this, false);
        addView(child);
        bindViews(this);
    }

    public void bindOrder(UserInfo userInfo, ListContObject listContObject) {
        this.userInfo = userInfo;
        // INVISIBLE rather than GONE keeps the space of the hidden views in the layout.
        jiZheOrderView.setVisibility(INVISIBLE);
        yongHuOrderView.setVisibility(INVISIBLE);
        jiuPaiHaoOrderView.setVisibility(INVISIBLE);
        if (ValueChecks.isFollowUnsupported(userInfo)) {
            return;
        }
        clearListeners();
        // Type 3 is tested before type 2, and any user matching neither gets the yongHu view.
        if (ValueChecks.isUserType3(userInfo)) {
            jiZheOrderView.setVisibility(VISIBLE);
            jiZheOrderView.bindData(userInfo, listContObject);
        } else if (ValueChecks.isUserType2(userInfo)) {
            jiuPaiHaoOrderView.setVisibility(VISIBLE);
            jiuPaiHaoOrderView.bindData(userInfo, listContObject);
        } else {
            yongHuOrderView.setVisibility(VISIBLE);
            yongHuOrderView.bindData(userInfo, listContObject);
        }
    }

    /**
     * bindOrder clears all three listeners, so a listener set before it is dropped; call this
     * after binding.
     */
    public void setOnCardOrderListener(CardOrderListener onItemClickListener) {
        // Chooses by the userInfo field, which bindOrder assigns.
        if (ValueChecks.isUserType3(userInfo))
            jiZheOrderView.setOnCardOrderListener(onItemClickListener);
        else if (ValueChecks.isUserType2(userInfo))
            jiuPaiHaoOrderView.setOnCardOrderListener(onItemClickListener);
        else
            yongHuOrderView.setOnCardOrderListener(onItemClickListener);
    }

    public void setOrderState(UserInfo userInfo) {
        this.userInfo = userInfo;
        // This rebinds with no list content, so the chosen view receives a null object.
        bindOrder(userInfo, null);
    }
}
