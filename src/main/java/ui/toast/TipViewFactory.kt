/*
 * Builds the toast view as a single TextView whose text size, padding, colour, gravity, background
 * and shadow each come from a helper method that createView calls. Sizes are given in dp or sp and
 * converted to pixels with the context's display metrics on every call. Only createView,
 * createBackground and getTextColor can be overridden; the other helpers are final.
 */
package ui.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import toast.ToastViewStyle

/**
 * 弹窗实现：黑色/半透明圆角Toast样式
 * 这个ToastStyle就是气泡样式，相关布局属性可重写createView方法
 */
open class TipViewFactory : ToastViewStyle<View> {
    override fun createView(context: Context?): View {
        // A null context throws IllegalArgumentException, because every size below needs its
        // display metrics.
        if (context == null) {
            throw IllegalArgumentException("context is null")
        }
        val textView = TextView(context)
        // Gives the view the platform's standard message id, so it can be found by that id.
        textView.id = android.R.id.message

        // 设置文字居中
        textView.gravity = getTextGravity(context)

        // 设置文字颜色 - 白色
        textView.setTextColor(getTextColor(context))

        // 设置文字大小（单位为SP）
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context))

        // 设置文字内边距
        val horizontalPadding = getHorizontalPadding(context)
        val verticalPadding = getVerticalPadding(context)
        // At density 2 this gives 48px left and right and 20px top and bottom; toInt drops any
        // fraction.
        textView.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        // 设置布局参数 - 包裹内容
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.layoutParams = layoutParams

        // 设置背景 - 半透明黑色圆角
        textView.background = createBackground(context)

        // 设置阴影
        textView.z = getElevation(context)

        return textView
    }

    /**
     * 创建半透明圆角背景 - 默认#B3000000
     */
    open fun createBackground(context: Context): Drawable {
        val background = GradientDrawable()
        // The Long literal is beyond Int range, so toInt keeps its bits as a negative Int colour
        // value.
        background.setColor(0xB3000000.toInt()) // 半透明黑色
        background.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
        )
        return background
    }

    /**
     * 获取文字大小 - 默认14sp
     */
    fun getTextSize(context: Context): Float {
        // Returns pixels already scaled by the font scale, which is why createView passes it with
        // COMPLEX_UNIT_PX; passing SP there would scale it twice.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics
        )
    }

    /**
     * 获取水平内边距 - 默认24dp
     */
    fun getHorizontalPadding(context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics
        ).toInt()
    }

    /**
     * 获取垂直内边距 - 默认10dp
     */
    fun getVerticalPadding(context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics
        ).toInt()
    }

    /**
     * 获取文字颜色 - 默认白色(EEFFFFFF)
     */
    open fun getTextColor(context: Context): Int {
        return 0xEEFFFFFF.toInt()
    }

    /**
     * 获取阴影高度 - 默认3dp
     */
    fun getElevation(context: Context): Float {
        // Returns pixels; createView sets this as the view's z, and the rounded background gives
        // the shadow its shape.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics
        )
    }

    /**
     * 获取文字对齐方式 - 默认居中
     */
    fun getTextGravity(context: Context): Int {
        return Gravity.CENTER
    }
}
