/*
 * Abstract frame layout that can render its content desaturated, depending on the subclass's
 * shouldGray(). draw() always sends the whole view through an offscreen layer whose paint uses
 * saturation 0 (gray) or 1 (unchanged). dispatchDraw() adds a gray layer for the children only
 * when the host context is MainActivity or level is 4, shouldGray() is true and enableGray(false)
 * has not been called. The level is read from AppPrefs during construction, and the paint and
 * colorMatrix are shared by both draw paths.
 */
package com.belvaren.zqzx.widget.gray

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import app.prefs.AppPrefs
import com.belvaren.zqzx.ui.main.MainActivity

/**
 * 类描述：灰度
 */
abstract class IGrayFrameLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint()
    /**灰度等级，默认 -1*/
    var level = -1
        private set
    private val colorMatrix = ColorMatrix()
    /*灰度开关*/
    private var grayEnabled = true

    init {
        initGrayState(context, attrs)
    }

    /**
     * Only dispatchDraw() checks this switch, while draw() still grays by shouldGray() alone; the
     * change shows on the next draw.
     */
    fun enableGray(enabled: Boolean) {
        grayEnabled = enabled
    }

    fun initGrayState(context: Context, attrs: AttributeSet?) {
        if (isInEditMode) {
            //预览 姑且展示灰色
            return
        }
        //刷新灰度等级
        refreshLevel()
    }

    fun refreshLevel(): Int {
        val welcomeInfo = AppPrefs.getWelcomeInfo()
        // A null welcome info makes value the string "null", which matches neither case, so level
        // keeps its previous value.
        val value = welcomeInfo?.blackAndWhiteMode.toString()

        when {
            TextUtils.equals("2", value) -> level = 2
            TextUtils.equals("4", value) -> level = 4
        }
        return -1
    }

    abstract fun shouldGray(): Boolean

    override fun draw(canvas: Canvas) {
        if (this.shouldGray()) {
            colorMatrix.setSaturation(0f)
        } else {
            colorMatrix.setSaturation(1f)
        }
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.saveLayer(
                null, paint,
                Canvas.MATRIX_SAVE_FLAG or
                        Canvas.CLIP_SAVE_FLAG or
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG or
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG or
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG
        )
        super.draw(canvas)
        canvas.restore()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (context is MainActivity || level == 4) {
            if (this.shouldGray() && grayEnabled) {
                colorMatrix.setSaturation(0f)
                paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
                canvas.saveLayer(
                        null, paint,
                        Canvas.MATRIX_SAVE_FLAG or
                                Canvas.CLIP_SAVE_FLAG or
                                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG or
                                Canvas.FULL_COLOR_LAYER_SAVE_FLAG or
                                Canvas.CLIP_TO_LAYER_SAVE_FLAG
                )
                super.dispatchDraw(canvas)
                canvas.restore()
            } else {
                super.dispatchDraw(canvas)
            }
            return
        }
        super.dispatchDraw(canvas)
    }
}
