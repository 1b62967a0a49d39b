/*
 * Static, stateless text utilities for TextView content. They append a drawable span, cut plain or
 * styled text down to a line limit (measured with StaticLayout at a given width), strip <font
 * color> tags with a regex, and add PaperUrlSpan colouring over existing URLSpans. The truncation
 * methods only measure and return new text, while the span methods change the TextView's text in
 * place.
 */
package app.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.PaperUrlSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import java.util.regex.Pattern;

import app.span.DrawableSpan;

public class TextHelper {
    /**
     * 添加图片
     */
    public static void appendDrawable(TextView textView, @DrawableRes int resId) {
        DrawableSpan span = new DrawableSpan(textView.getContext(), resId);
        // Two spaces are used and the span covers only the second, so the first stays as a gap
        // between the existing text and the drawable.
        SpannableString spannable = new SpannableString("  ");
        spannable.setSpan(span, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannable);
    }

    /**
     * 截取文本
     * @param text 要截取的文本
     * @param maxLine Note min 1
     */
    public static String truncateToLines(String text, TextPaint textPaint, int maxLine, int textWidth) {
        StaticLayout staticLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int lineCount = staticLayout.getLineCount();
        if (lineCount > maxLine) {
            // 设置最后一行截取
            int lastLineStart = staticLayout.getLineStart(maxLine-1);
            String subString1 = text.substring(0, lastLineStart);
            //最后一行及之后的文字
            String subString2 = (String) text.subSequence(lastLineStart, text.length());
            return subString1 + (String) TextUtils.ellipsize(subString2, textPaint, textWidth, TextUtils.TruncateAt.END, false, null);
        }
        return text;
    }

    public static CharSequence truncateSpannedToLines(CharSequence text, TextPaint textPaint, int maxLine, int textWidth) {
        StaticLayout staticLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int lineCount = staticLayout.getLineCount();
        // Stays -1 when the text fits, which makes the range check below false and returns the
        // input unchanged.
        int lastLineStart = -1;
        if (lineCount > maxLine) {
            // 设置最后一行截取
            lastLineStart = staticLayout.getLineStart(maxLine-1);

            int[] ellipsizeStartHolder = {0};
            //最后一行及之后的文字
            CharSequence subString2 = text.subSequence(lastLineStart, text.length());
            TextUtils.ellipsize(subString2, textPaint, textWidth, TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
                @Override
                public void ellipsized(int start, int end) {
                    ellipsizeStartHolder[0] = start; // 省略号在最后一行文字中的起始位置
                }
            });
            // Turns the ellipsis position within the tail into an index into the full text. The
            // holder starts at 0, so when no start is reported the cut falls at the start of the
            // last line.
            lastLineStart += ellipsizeStartHolder[0];
        }
        // lastLineStart 省略号在全文中的起始位置
        if(lastLineStart >= 1 && lastLineStart - 1 <= text.length()) {
            return text.subSequence(0, lastLineStart -1);
        }
        return text;
    }

    /**
     * 去除Font
     */
    public static String stripFontTags(String textWithFont) {
        // <font color="#ffffff"> 红色文字 </font>
        return Pattern.compile("<font color=\"#.+\">|</font>", Pattern.CASE_INSENSITIVE)
                .matcher(textWithFont)
                .replaceAll("");
    }

    /**
     * 把URLSpan全部重新设置颜色
     */
    public static void recolorUrlSpans(TextView textView, @ColorRes int layoutColorRes) {
        if (textView.getText() instanceof Spannable) {
            Spannable spannable = (Spannable) textView.getText();
            // The existing URLSpans stay attached, and a PaperUrlSpan with the given colour
            // resource is added over exactly the same start and end as each one.
            URLSpan[] spans = spannable.getSpans(0, textView.getText().length() - 1, URLSpan.class);
            for (URLSpan span : spans) {
                String url = span.getURL();
                int spanStart = ((Spannable) textView.getText()).getSpanStart(span);
                int spanEnd = ((Spannable) textView.getText()).getSpanEnd(span);
                final PaperUrlSpan coloredSpan = new PaperUrlSpan(url, layoutColorRes);
                ((Spannable) textView.getText()).setSpan(coloredSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
