/*
 * A full-window container that holds an OnPopAdvertiseWebView and a close ImageView, inflated from
 * a layout in every constructor. The WebView background is transparent so the screen beneath shows
 * through. Closing, from the icon or from closeView, detaches the container and destroys its
 * WebView, so one instance serves one ad.
 */
package com.belvaren.zqzx.ui.advertise.view.onPop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AdInfo;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.util2.ActivityUtils;

import java.util.Objects;

public class OnPopAdvertiseFrameLayout extends FrameLayout {

    public OnPopAdvertiseWebView webView;
    public ImageView close;

    public OnPopAdvertiseFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public OnPopAdvertiseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OnPopAdvertiseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // inflate attaches the layout to this view, which lets bindView search this for both
        // children; the fields are set only after this step.
        inflate(getContext(), R.layout.k9, this);
        bindView(this);

        webView.setBackgroundColor(Color.TRANSPARENT);


        Activity act = ActivityUtils.getActivity(getContext());

        // requireNonNull throws if the context does not resolve to an Activity; ImmersionBar gives
        // the close icon a top margin of the status bar height so the bar does not cover it.
        ImmersionBar.setTitleBarMarginTop(Objects.requireNonNull(act), close);
        close.setOnClickListener(v -> {
            closeSelf();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void bindView(View view) {
        webView = view.findViewById(R.id.ct);
        close = view.findViewById(R.id.e2);
    }

    public void load(AdInfo adinfo) {
        webView.load(adinfo);
    }

    public void showCloseIcon(){
        // The only place the code makes the close icon visible.
        close.setVisibility(VISIBLE);
    }

    public void closeView() {
        closeSelf();
    }

    private void closeSelf() {
        // The container leaves its parent first; then the WebView stops loading, JavaScript is
        // turned off and the WebView is destroyed, after which it must not be used again.
        ViewParent parent = getParent();
        if(parent instanceof ViewGroup){
            ((ViewGroup) parent).removeView(OnPopAdvertiseFrameLayout.this);
        }

        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
    }

}
