/*
 * Draws the laid-out lines itself, stretching each line the layout broke automatically so its
 * characters spread across the view's measured width. The constructors point textPaint at the
 * view's paint and probe once whether letter spacing changes measured width. onDraw walks the
 * layout's lines, keeping the baseline in drawY, and hands wrapped lines to drawJustifiedLine,
 * which reads the drawY and measuredWidth set earlier in the same pass. Lines ending in a newline
 * and the last line keep natural spacing, ellipsized at the end when they fall on the max-lines
 * row with END truncation.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {
    /**
     * Baseline of the line being drawn: the text size for the first line, then advanced by the
     * line height after each line.
     */
    public int drawY = 0;
    public TextPaint textPaint;
    /**
     * True when measuring with -0.05 letter spacing gives a different width than with none;
     * drawJustifiedLine then adds no spacing of its own per character.
     */
    public boolean letterSpacingIgnored;
    public int measuredWidth;

    /**
     * 构造器
     */
    public JustifyTextView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * 构造器
     */
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 构造器
     */
    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 初始化
     */
    private void initPaint() {
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        letterSpacingIgnored = supportsLetterSpacing("试");
    }

    //判断字间距是否已计入测量出的文字宽度
    public final boolean supportsLetterSpacing(String text) {
        // A copy, so the probe's letter-spacing changes never reach the view's paint.
        TextPaint testPaint = new TextPaint(textPaint);
        testPaint.setLetterSpacing(0);
        float testWidth = Layout.getDesiredWidth(text, testPaint);
        testPaint.setLetterSpacing(-0.05F);
        return Layout.getDesiredWidth(text, testPaint) != testWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawY = 0;
        measuredWidth = getMeasuredWidth();
        drawY += getTextSize();
        String text = getText().toString();
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int start = layout.getLineStart(i);
            int stop = layout.getLineEnd(i);
            String line = text.substring(start, stop);
            // An empty line or one ending in '\n' counts as not wrapped, so paragraph ends are not
            // stretched.
            if (!isWrappedLine(line) || i == lineCount - 1) {

                int maxlines = getMaxLines();
                TextUtils.TruncateAt ellipsize = getEllipsize();
                if (i == maxlines - 1 && TextUtils.TruncateAt.END == ellipsize) {
                    //进行Ellipsize处理
                    int width = measuredWidth;
                    String elliseText =
                            TextUtils.ellipsize(line, textPaint, width, ellipsize).toString();
                    canvas.drawText(elliseText, 0, drawY, textPaint);
                } else {
                    canvas.drawText(line, 0, drawY, textPaint);
                }
            } else {
                // Measured against the full text with the layout's offsets, at natural spacing.
                float desiredWidth =
                        Layout.getDesiredWidth(text, start, stop, textPaint);
                drawJustifiedLine(
                        canvas,
                        line,
                        desiredWidth
                );
            }
            drawY += getLineHeight();
        }
    }

    /**
     * 把line内容拆分成单个的字符，然后一个个画出来
     * 所有的字符的空隙都是自动计算的
     */
    private void drawJustifiedLine(Canvas canvas, String line, float lineWidth) {
        float x = 0;
        //如果是拥有缩进的行首，那么把缩进也算在内！然后一同绘制出来。
        if (hasIndent(line)) {
            canvas.drawText("  ", x, drawY, textPaint);
            x += Layout.getDesiredWidth("  ", textPaint);
            // The two indent spaces are drawn once and dropped, so they are neither stretched nor
            // counted as gaps.
            line = line.substring(2);
        }
        // Example: measuredWidth 300 and text width 280 on an 11-character line leave 20 px over
        // 10 gaps, so spaceSize is 2 px. A one-character line divides by zero, and the resulting
        // infinite float is only added after its only character is drawn.
        float lineWith = measuredWidth - lineWidth;//页面总宽度-文字占据的宽度 =空白处宽度
        int lineSpaceCount = line.length() - 1;//文字进行了隔断，可切断的处数 = 行字符个数 -1
        float spaceSize = lineWith / lineSpaceCount;//宽余的空间平均到每一处，此即空格间距
        // Letter spacing is in ems, so multiplying by text size gives pixels per character.
        final float letterSpacingExtraSpace = textPaint.getTextSize() * textPaint.getLetterSpacing();
        for (int i = 0; i < line.length(); i++) {
            String tempStr = String.valueOf(line.charAt(i));
            //由于默认的字间距会加到每个字符上，所以计算文字长度的时候，要把默认的间距也算进去
            float stringWidth = Layout.getDesiredWidth(tempStr, textPaint);
            //依次画每个字符，循环实现行内单词拉伸
            canvas.drawText(
                    tempStr,
                    x,
                    drawY,
                    textPaint
            );
            //x轴每个字符增加重新计算的绘制间距
            if (!letterSpacingIgnored)
            {
                stringWidth += letterSpacingExtraSpace;
            }
            x += stringWidth + spaceSize;
        }
    }

    //是否是被自动折断的行
    private boolean isWrappedLine(String line) {
        return !line.isEmpty() && line.charAt(line.length() - 1) != '\n';
    }

    //是否有首缩进
    private boolean hasIndent(String line) {
        // More than three characters guarantees at least two remain after the indent is stripped,
        // so the gap count stays at one or more.
        return line.length() > 3
                && line.charAt(0) == (char) ' '
                && line.charAt(1) == (char) ' ';
    }


    //同步画笔颜色与文字颜色
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Re-read after super so textPaint follows the new colour, since onDraw never sets the
        // colour itself.
        textPaint.setColor(getCurrentTextColor());
    }

}
