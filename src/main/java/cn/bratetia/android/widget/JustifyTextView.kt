/*
 * Draws the view's laid-out lines itself so that wrapped lines stretch to the full view width.
 * onDraw walks the platform Layout's lines, moving the shared baseline field down one lineHeight
 * per line. It hands each wrapped line except the last to drawJustified, which spreads the
 * leftover width evenly between characters. Other lines are drawn flush left. The init block
 * copies the view's text colour and drawable state into the paint that every draw uses.
 */
package cn.bratetia.android.widget

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 一个继承于AppCompatTextView的文本视图,显示两端对齐文本
 */
class JustifyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    @JvmField
    var baseline = 0
    @JvmField
    var viewWidth = 0
    @JvmField
    val textPaint: TextPaint = paint
    
    init {
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState
    }
    
    fun drawJustified(canvas: Canvas, text: String, lineWidth: Float) {
        var myLine = text
        var x = 0f
        val isIndent = startsWithIndent(myLine)
        // 假设文字缩进为两个空格
        if (isIndent) {
            canvas.drawText("  ", x, baseline.toFloat(), textPaint)
            x += Layout.getDesiredWidth("  ", textPaint)
            myLine = myLine.substring(2)
        }
        // Leftover width is split over the gaps between characters; for example, with viewWidth
        // 300, lineWidth 280 and 5 characters, each gap is 20 / 4 = 5 px.
        val gapWidth = (viewWidth - lineWidth) / (myLine.length - 1)
        for (c in myLine) {
            val ch = c.toString()
            val cw: Float = Layout.getDesiredWidth(ch, textPaint)
            canvas.drawText(ch, x, baseline.toFloat(), textPaint)
            x += cw + gapWidth
        }
    }
    
    fun startsWithIndent(string: String): Boolean {
        // Requiring more than three characters keeps substring(2) from leaving an empty line.
        return string.length > 3 && string[0] == ' ' && string[1] == ' '
    }
    
    /**
     * A line that does not end in '\n' was broken by the layout, not by the text; an empty line
     * counts as not wrapped.
     */
    fun isSoftWrapped(text: String): Boolean {
        if (text.isEmpty()) return false
        return text[text.length - 1] != '\n'
    }
    
    public override fun onDraw(canvas: Canvas) {
        // The baseline is reset on every draw and starts one textSize below the top.
        baseline = 0
        viewWidth = measuredWidth
        baseline += textSize.toInt()
        val str = text.toString()
        val layout = layout
        val lineCount = layout.lineCount
        for (i in 0 until lineCount) {
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            val tempString = str.substring(lineStart, lineEnd)
            
            if (isSoftWrapped(tempString)) {
                // The final line stays flush left even though it lacks a newline.
                if (i == lineCount - 1) {
                    canvas.drawText(tempString, 0f, baseline.toFloat(), textPaint)
                } else {
                    drawJustified(
                        canvas,
                        tempString,
                        Layout.getDesiredWidth(str, lineStart, lineEnd, textPaint),
                    )
                }
            } else {
                canvas.drawText(tempString, 0f, baseline.toFloat(), textPaint)
            }
            baseline += lineHeight
        }
    }
}
