/*
 * Base for the mine screens: initView binds a content container and an action button whose clicks,
 * unless throttled, hide the soft keyboard and then handle back navigation.
 */
package com.belvaren.zqzx.ui.mine.common;

import android.view.View;
import android.widget.FrameLayout;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.throttle.Throttle;

public abstract class MineBaseFragment extends BaseFragment {
    public FrameLayout contentContainer;
    public View actionButton;

    @Override
    public boolean useLazyLoad() {
        return true;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        contentContainer = view.findViewById(R.id.dm);
        actionButton = view.findViewById(R.id.e0);
        // onActionClick runs before the tracking call, so an override of it still gets tracked.
        actionButton.setOnClickListener(v -> {
            onActionClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void onActionClick(View v) {
        if (Throttle.isThrottled(v)) {
            return;
        }
        hideSoftInput();
        handleBackPressed();
    }
}
