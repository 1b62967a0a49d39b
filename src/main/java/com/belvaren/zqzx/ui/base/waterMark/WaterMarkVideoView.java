/*
 * Video watermark that, for type-1 watermarks, switches the label between the video file size and
 * the plain value, depending on whether the device is on a mobile connection. While attached it
 * listens for network changes through the app and rechecks the label after each bind, attach, and
 * mobile or Wi-Fi connect.
 */
package com.belvaren.zqzx.ui.base.waterMark;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.bean.WaterMark;
import com.belvaren.zqzx.lib.network.NetUtils;

import app.network.NetworkStateListener;

/**
 * 作用：   视频的水印
 */

public abstract class WaterMarkVideoView extends BaseWaterMarkView implements NetworkStateListener {


    public WaterMarkVideoView(Context context) {
        this(context, null);
    }

    public WaterMarkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否是大的样式（水印的样式）
     */
    public abstract boolean isBigStyle();

    /**
     * 刷新显示的视频的文件大小
     */
    private void refreshVideoSize() {
        //是否是展示一的类型的水印
        if (isLayout1Visible() && waterMark != null && !TextUtils.isEmpty(waterMark.getVideoSize())) {
            String value = NetUtils.isMobileConnected() ?
                    waterMark.getVideoSize()
                    : waterMark.getValue();
            text1.setText(value);
        }
    }

    private boolean isLayout1Visible() {
        return layout1.getVisibility() == VISIBLE;
    }

    @Override public void setWaterMark(WaterMark waterMark) {
        // super binds and shows the label first, so the visibility check in refreshVideoSize sees
        // the new type.
        super.setWaterMark(waterMark);
        refreshVideoSize();
    }

    @Override public boolean needsNetworkRefresh() {
        return isLayout1Visible() && NetUtils.isMobileConnected();
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration depends on the label being visible when the view is attached, while
        // detaching always unregisters.
        if (isLayout1Visible()) {
            App.addNetChangeListener(this);
        }
        refreshVideoSize();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        App.removeNetChangeListener(this);
    }

    @Override public void onMobileConnect() {
        refreshVideoSize();
    }

    @Override public void onNetAllDisconnect() {

    }

    @Override public void onWifiConnect() {
        refreshVideoSize();
    }

}
