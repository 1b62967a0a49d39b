/*
 * Extends the library's FalsifyFooter so that releasing a pull-up notifies one of two optional
 * callbacks. Each callback-taking constructor fills one field and leaves the other null.
 * onReleased runs the base release handling first and then calls whichever callbacks are non-null.
 */
package com.belvaren.zqzx.smartrefresh.footer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.ui.base.recycler.RecyclerContract;
import com.scwang.smart.refresh.header.FalsifyFooter;

import app.contract.AuthContract;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class EmptyFooterView extends FalsifyFooter {

    /**
     * Set only by the AuthView constructor; onReleased calls showProgress on it.
     */
    public AuthContract.AuthView<? extends BaseInfo> altInfoCallback;

    /**
     * Set only by the View2 constructor; onReleased calls onLoadMoreFinished on it.
     */
    public RecyclerContract.View2<? extends BaseInfo> infoCallback;

    public EmptyFooterView(Context context) {
        super(context);
    }

    public EmptyFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyFooterView(Context context, AuthContract.AuthView<? extends BaseInfo> callback) {
        super(context);

        altInfoCallback = callback;
    }

    public EmptyFooterView(Context context, RecyclerContract.View2<? extends BaseInfo> callback) {
        super(context);

        infoCallback = callback;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        super.onReleased(layout, height, maxDragHeight);

        // Both fields are public, so both may be set; in that case onLoadMoreFinished runs before
        // showProgress.
        if (null != infoCallback) {
            infoCallback.onLoadMoreFinished();
        }

        if (null != altInfoCallback) {
            altInfoCallback.showProgress();
        }
    }
}
