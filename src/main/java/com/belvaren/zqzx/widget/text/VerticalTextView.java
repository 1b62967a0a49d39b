/*
 * Lays text out in vertical columns read top to bottom, with columns placed right to left; with
 * verticalMode off the stock TextView measuring and drawing run instead. onMeasure splits the
 * characters into columns by the available height, recording each column's last index, widest
 * glyph and the column count, and sizes the view from them. onDraw depends on those arrays from
 * the latest measure pass, drawing CJK, kana and Hangul characters upright and rotating every
 * other character by 90 degrees.
 */
package com.belvaren.zqzx.widget.text;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * vertical text view
 */
public class VerticalTextView extends AppCompatTextView {

    public boolean verticalMode = true;

    /**
     * Index of the last character in each column; only the first lineCount entries are meaningful.
     */
    public int[] lineEndIndices;
    /**
     * Horizontal extent of each column: its largest character width, which for rotated characters
     * is the font's ascent-to-descent height.
     */
    public float[] lineWidths;
    /**
     * Zero for empty text, which makes onDraw draw nothing.
     */
    public int lineCount;

    public VerticalTextView(Context context) {
        super(context);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * Characters in these blocks stay upright; all others, such as ASCII letters, are turned
     * sideways.
     */
    public static boolean isCjkChar(char ch) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || unicodeBlock == Character.UnicodeBlock.HANGUL_SYLLABLES
                || unicodeBlock == Character.UnicodeBlock.HANGUL_JAMO
                || unicodeBlock == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                || unicodeBlock == Character.UnicodeBlock.HIRAGANA
                || unicodeBlock == Character.UnicodeBlock.KATAKANA
                || unicodeBlock == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS;
    }

    /**
     * @return true if vertical text mode is enabled
     */
    public boolean isVerticalMode() {
        return verticalMode;
    }

    /**
     * {@inheritDoc}
     */
    @TargetApi(16)
    @Override
    public void onDraw(Canvas canvas) {
        if (!verticalMode) {
            super.onDraw(canvas);
            return;
        }
        if (lineCount == 0) {
            return;
        }
        final TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        final Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        final char[] chars = getText().toString().toCharArray();
        canvas.save();
        // Starts inside the right padding, shifted left by the first column's width so that column
        // ends at the padding.
        float x = getWidth() - getPaddingRight() - lineWidths[0];
        float y = getPaddingTop();
        for (int i = 0, lines = 0; i < chars.length; i++) {
            final boolean isCjkChar = isCjkChar(chars[i]);
            // Saving per character confines the rotation to this one glyph.
            final int n = canvas.save();
            if (!isCjkChar) {
                canvas.rotate(90, x, y);
            }
            // Upright glyphs sit with their baseline one ascent below y, as ascent is negative.
            // Rotated glyphs turn about (x, y), with the baseline shifted by half the difference
            // between the column width and the font's top-to-bottom height, less the descent.
            canvas.drawText(chars, i, 1, x, isCjkChar ? y - fontMetricsInt.ascent : (y - (lineWidths[lines] - (fontMetricsInt.bottom - fontMetricsInt.top)) / 2 - fontMetricsInt.descent), textPaint);
            canvas.restoreToCount(n);
            if (i + 1 < chars.length) {
                // The next character opens a new column once its index passes this column's last
                // index.
                if ((i + 1) > lineEndIndices[lines]) {
                    if (lines + 1 < lineWidths.length) {
                        lines++;
                        // Moves left by the new column's width times the spacing multiplier plus
                        // the extra spacing, then restarts at the top padding.
                        x -= getLineSpacingMultiplier() * lineWidths[lines] + getLineSpacingExtra();
                        y = getPaddingTop();
                    } else {
                        // Upright glyphs advance by font height and rotated ones by their advance
                        // width, the same heights onMeasure used.
                        y += isCjkChar ? fontMetricsInt.descent - fontMetricsInt.ascent : textPaint.measureText(chars, i, 1);
                    }
                } else {
                    y += isCjkChar ? fontMetricsInt.descent - fontMetricsInt.ascent : textPaint.measureText(chars, i, 1);
                }
            }

        }
        canvas.restore();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("DrawAllocation")
    @TargetApi(16)
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!verticalMode) {
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float desiredWidth = getPaddingLeft() + getPaddingRight();
        float desiredHeight = getPaddingTop() + getPaddingBottom();
        final char[] chars = getText().toString().toCharArray();
        final Paint textPaint = getPaint();
        final Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // With unspecified height the limit is Integer.MAX_VALUE, so all text stays in one column.
        int calculationHeight = heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : heightSize;
        calculationHeight -= getPaddingBottom();
        float yy = getPaddingTop();
        float maxHeight = yy;
        lineCount = 0;
        // Each character opens at most one column, so chars.length + 1 slots always suffice.
        lineWidths = new float[chars.length + 1];
        lineEndIndices = new int[chars.length + 1];
        int lines = 0;
        for (int i = 0; i < chars.length; i++) {
            float charHeight;
            float charWidth;
            if (isCjkChar(chars[i])) {
                charHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
                charWidth = textPaint.measureText(chars, i, 1);
            } else {
                // Rotated characters swap axes: their advance width becomes their height and the
                // font height their width.
                charHeight = textPaint.measureText(chars, i, 1);
                charWidth = fontMetricsInt.descent - fontMetricsInt.ascent;
            }
            // i > 0 keeps the first character in column 0 even if it alone overflows. Example:
            // limit 100, top padding 0, character height 40: characters 0 and 1 reach 80,
            // character 2 would reach 120, so column 0 ends at index 1 and character 2 opens
            // column 1 at y 40.
            if (yy + charHeight > calculationHeight && i > 0) {
                if (maxHeight < yy) {
                    maxHeight = yy;
                }
                lineEndIndices[lines] = i - 1;
                desiredWidth += lineWidths[lines];
                yy = getPaddingTop() + charHeight;
                lines++;
            } else {
                yy += charHeight;
                if (maxHeight < yy) {
                    maxHeight = yy;
                }
            }
            if (lineWidths[lines] < charWidth) {
                lineWidths[lines] = charWidth;
            }
            // The last column's width is added only here, since earlier columns are added when a
            // break closes them.
            if (i == chars.length - 1) {
                desiredWidth += lineWidths[lines];
                desiredHeight = maxHeight + getPaddingBottom();
            }
        }
        if (chars.length > 0) {
            lineCount = lines + 1;
            lineEndIndices[lines] = chars.length - 1;
        }
        if (lineCount > 1) {
            for (int i = 0; i < lineCount - 1; i++) {
                // One spacing term per gap between adjacent columns: the width beyond one column
                // implied by the multiplier, plus the extra spacing.
                desiredWidth += lineWidths[i] * (getLineSpacingMultiplier() - 1) + getLineSpacingExtra();
            }
        }
        // Measure-spec modes override the computed size: EXACTLY takes the given size and AT_MOST
        // caps it.
        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            desiredHeight = Math.min(desiredHeight, heightSize);
        }
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            desiredWidth = Math.min(desiredWidth, widthSize);
        }
        // Fractional sizes are truncated toward zero.
        setMeasuredDimension((int) desiredWidth, (int) desiredHeight);
    }

    /**
     * Enables/disables vertical layout mode.
     */
    public void setVerticalMode(boolean enabled) {
        verticalMode = enabled;
        // A new layout pass is needed because the column arrays and the size are computed only in
        // onMeasure.
        requestLayout();
    }

}
