/*
 * Inflates a SwipeLayout in setLayoutView and attaches it to the activity in onPostCreate.
 * setLayoutView must run first, since onPostCreate and findViewById both read the lateinit field.
 */
package cn.bratetia.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import cn.bratetia.android.activity.swipe.SwipeLayout
import cn.bratetia.android.base.R

abstract class SwipeCompatActivity<T : ViewBinding> : CompatActivity<T>() {

    lateinit var mSwipeLayout: SwipeLayout

    /**
     * Lookups go through mSwipeLayout first, then the window. Calling this before setLayoutView throws
     * UninitializedPropertyAccessException.
     */
    override fun <T : View?> findViewById(id: Int): T = mSwipeLayout.findViewById(id) ?: super.findViewById(id)

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mSwipeLayout.attachToActivity(this)
    }

    /** 先加载[mSwipeLayout]并把窗口背景设为透明，再设置内容视图. */
    override fun setLayoutView() {
        // No parent is passed, so the root's layout params are not resolved against a container.
        mSwipeLayout = LayoutInflater.from(this).inflate(R.layout.swipe_layout, null) as SwipeLayout

        // Clearing both backgrounds lets whatever lies behind the window show through.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundDrawable(null)

        // With a null binding no content view is set, though mSwipeLayout is still inflated.
        binding?.let {
            setContentView(it.root)
        }
    }
}
