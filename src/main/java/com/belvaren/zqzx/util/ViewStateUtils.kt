/*
 * Helpers for shared view states: they end a SmartRefreshLayout's refresh and load-more states,
 * switch a StateSwitchLayout between its content and empty views, and set a WaterMarkView's text
 * from the stored user profile. The layout methods accept null and then do nothing, so callers can
 * pass views that may not be bound.
 */
package com.belvaren.zqzx.util

import cn.bratetia.android.library.watermark.WaterMarkView
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.prefs.UserInfoStore

/**
 * 视图状态更新的简单「共用方法」工具类。
 */
object ViewStateUtils {

    /**
     * 关闭并停止（主动加载/被动加载）刷新状态的下拉容器！
     */
    fun finishRefreshAndLoad(layout: SmartRefreshLayout?) {
        layout?.run {
            // Each finish call has its own state check, so only an active refresh or load is
            // stopped, and both are stopped if both are running.
            if (isRefreshing()) finishRefresh()
            if (isLoading()) finishLoadMore()
        }
    }


    /**
     * 关闭并停止（主动加载/被动加载）刷新状态的下拉容器！
     * 先根据 noMore 更新“上拉加载”的“无更多数据”状态
     */
    fun finishRefreshLoadMore(layout: SmartRefreshLayout?, noMore: Boolean) {
        layout?.run {
            // setEnableLoadMore is applied before the two checks, so it takes effect even when neither branch
            // below runs.
            setEnableLoadMore(noMore)
            if (isRefreshing()) finishRefresh()
            if (isLoading()) finishLoadMore()
        }
    }

    /**
     * 显示内容，或者空。将对应显示/隐藏视图
     */
    fun showContentOrEmpty(isEmpty: Boolean, layout: StateSwitchLayout?) {
        layout?.let {
            // For example, an empty result list (isEmpty true) shows the empty view, and any other
            // list shows the content.
            if (isEmpty) {
                it.showEmpty()
            } else {
                it.showContent()
            }
        }
    }

    fun showContentState(layout: StateSwitchLayout?) {
        layout?.showContent()
    }

    fun setWaterMarkText(mWaterMarkView: WaterMarkView) {
        // 1. 获取用户信息
        val user = UserInfoStore.getUserInfo()
        // 2. 从用户信息中获取水印，如果用户信息不存在或水印为空，则使用默认水印
        val waterMarkText = user?.strdUser?.h5Watermark ?: "晨星日刊"
        mWaterMarkView.setText(waterMarkText)
    }
}
