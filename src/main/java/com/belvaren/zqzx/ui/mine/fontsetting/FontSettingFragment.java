/*
 * Font size settings screen with five radio buttons that each store a level from 1 to 5 in
 * AppPrefs. initView binds the views and attaches the click handlers, and onLazyInitView reads the
 * stored size and checks the matching button. Each select method skips its write while Throttle
 * reports its button id, and every click is also sent to the tracking helper.
 */
package com.belvaren.zqzx.ui.mine.fontsetting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.common.MineBaseFragment;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.prefs.AppPrefs;

import app.throttle.Throttle;

public class FontSettingFragment extends MineBaseFragment {

    public TextView titleView;
    public ViewGroup containerView;
    public RadioButton radioLevel4;
    public RadioButton radioLevel3;
    public RadioButton radioLevel2;
    public RadioButton radioLevel1;
    public RadioButton radioLevel5;

    public static FontSettingFragment newInstance() {
        Bundle args = new Bundle();
        FontSettingFragment fragment = new FontSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns off the base class's default of lazy loading for this screen.
     */
    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.I1;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        titleView = view.findViewById(R.id.am);
        // This is the same id the base class binds to contentContainer, so both fields refer to
        // the same view; lazyLoad uses it as the title bar.
        containerView = view.findViewById(R.id.dm);
        radioLevel4 = view.findViewById(R.id.m5);
        radioLevel3 = view.findViewById(R.id.k5);
        radioLevel2 = view.findViewById(R.id.n5);
        radioLevel1 = view.findViewById(R.id.o5);
        radioLevel5 = view.findViewById(R.id.l5);
        // Each handler runs its select method, which may skip the write when throttled, and then
        // reports the click for tracking either way.
        radioLevel5.setOnClickListener(v -> {
            selectLevel5();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        radioLevel4.setOnClickListener(v -> {
            selectLevel4();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        radioLevel3.setOnClickListener(v -> {
            selectLevel3();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        radioLevel2.setOnClickListener(v -> {
            selectLevel2();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        radioLevel1.setOnClickListener(v -> {
            selectLevel1();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Stored values 1 to 5 map to the matching button; any other value, such as 0, leaves
        // every button unchecked.
        switch (AppPrefs.getFontSize()) {
            case 1:
                radioLevel1.setChecked(true);
                break;
            case 2:
                radioLevel2.setChecked(true);
                break;
            case 3:
                radioLevel3.setChecked(true);
                break;
            case 4:
                radioLevel4.setChecked(true);
                break;
            case 5:
                radioLevel5.setChecked(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void lazyLoad() {
        // Applies the inherited immersionBar with dark status bar text, treating containerView as
        // the title bar.
        immersionBar.statusBarDarkFont(true).titleBar(containerView).init();
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        // titleView must already be bound by initView when this runs.
        titleView.setText(R.string.i3);
    }

    /**
     * The throttle key is the button's resource id, the same one bound to radioLevel3, so each
     * level is throttled independently of the others.
     */
    public void selectLevel3() {
        if (Throttle.isThrottled(R.id.k5)) {
            return;
        }
        // The saved 3 is what onLazyInitView reads back to check radioLevel3 the next time the
        // screen is set up.
        AppPrefs.setFontSize(3);
    }

    public void selectLevel5() {
        if (Throttle.isThrottled(R.id.l5)) {
            return;
        }
        AppPrefs.setFontSize(5);
    }

    public void selectLevel4() {
        if (Throttle.isThrottled(R.id.m5)) {
            return;
        }
        AppPrefs.setFontSize(4);
    }

    public void selectLevel2() {
        if (Throttle.isThrottled(R.id.n5)) {
            return;
        }
        AppPrefs.setFontSize(2);
    }

    public void selectLevel1() {
        if (Throttle.isThrottled(R.id.o5)) {
            return;
        }
        AppPrefs.setFontSize(1);
    }

}
