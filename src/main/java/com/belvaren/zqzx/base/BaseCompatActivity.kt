/*
 * Gives activities a base that pads the binding root so content stays clear of the system bars
 * once creation finishes. The insets listener sets the root's bottom padding to the bottom
 * system-bar inset. If the root fits system windows, it also sets the top padding to the top
 * inset.
 */
package com.belvaren.zqzx.base

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import cn.bratetia.android.activity.CompatActivity
import cn.bratetia.android.logger.Logger

abstract class BaseCompatActivity<T : ViewBinding> : CompatActivity<T>() {

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        windowInsets()
    }

    open fun windowInsets(){
        // Any exception thrown while installing the listener is caught and dropped, so creation
        // carries on.
        runCatching {
            val rootView = binding?.root
            rootView?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                    val padding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    // 获取底部导航栏高度
                    val navBarHeight = padding.bottom
                    Logger.reportCallback.forTag(this.javaClass.simpleName).log("navBarHeight:$navBarHeight, simpleName:${v.javaClass.simpleName}")
                    // 设置底部边距
                    v.setPadding(
                        v.paddingLeft,
                        v.paddingTop,
                        v.paddingRight,
                        navBarHeight
                    )
                    // This runs after the bottom padding is set, so reading it back keeps that
                    // value. For example, insets of 24 top and 48 bottom give padding of 24 and
                    // 48.
                    if (v.getFitsSystemWindows()) {
                        // 获取状态栏高度
                        val statusBarHeight = padding.top
                        // 设置顶部边距
                        v.setPadding(
                            v.getPaddingLeft(),
                            statusBarHeight,
                            v.getPaddingRight(),
                            v.getPaddingBottom()
                        )}
                    // The insets are returned unconsumed, so child views still receive them.
                    insets
                }
            }
        }
    }

}
