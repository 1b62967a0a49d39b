/*
 * Applies colour highlighting and HTML formatting to TextViews. highlightKeyword and
 * setHighlightText both build a regular expression by formatting a resource template with the
 * quoted keyword, then colour every match with the g2 colour. The first returns the styled text,
 * while the second also strips hyphens from the pattern and sets the result on the view.
 */
package app.ui;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belvaren.zqzx.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.ActivityUtils;

public class HighlightTextHelper {

    /**
     * Hex colour values without a leading '#'.
     */
    public static final String LIGHT_BLUE = "00a5eb"; // 浅蓝
    public static final String DARK_BLUE = "0087c9"; // 深蓝

    /**
     * Null or empty input leaves the view's current text unchanged.
     */
    public static void setHtmlText(TextView textView, final String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        textView.setText(Html.fromHtml(word));

    }

    public static SpannableStringBuilder highlightKeyword(String content, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The keyword is quoted, inserted into a resource template and compiled as a regular expression,
        // so regex metacharacters in the keyword match literally.
        final String highLightWord = ActivityUtils.getApp().getString(R.string.b7, Pattern.quote(keyword));

        Pattern pattern = Pattern.compile(highLightWord);
        Matcher matcher = pattern.matcher(content);
        // Each non-overlapping match gets its own colour span; text outside the matches stays
        // unstyled.
        while (matcher.find()) {
            // 处理每一个匹配到的文本
            builder.setSpan(new ForegroundColorSpan(ActivityUtils.getApp().getResources().getColor(R.color.g2)),
                    matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static void setHighlightText(TextView textView, String content, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Every '-' is removed from the whole formatted pattern, keyword included. So keyword
        // "a-b" is quoted as \Qa-b\E, becomes \Qab\E and matches "ab" in the content.
        final String highLightWord = ActivityUtils.getApp().getString(R.string.b7, Pattern.quote(keyword)).replaceAll("-", "");
        Pattern pattern = Pattern.compile(highLightWord);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            // 处理每一个匹配到的文本
            builder.setSpan(new ForegroundColorSpan(ActivityUtils.getApp().getResources().getColor(R.color.g2)),
                    matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }
}
