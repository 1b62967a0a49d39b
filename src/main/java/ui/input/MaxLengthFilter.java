/*
 * An InputFilter that caps text length in chars and runs an optional callback whenever input is
 * cut short or refused. applyMaxLength installs it on an EditText as the only filter, replacing
 * any set before.
 */
package ui.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class MaxLengthFilter implements InputFilter {

    public final int maxLength;
    public final Runnable onLimitReached;

    public MaxLengthFilter(int maxLength, Runnable onLimitReached) {
        this.maxLength = maxLength;
        this.onLimitReached = onLimitReached;
    }

    public static void setMaxLength(EditText etContent, final int maxLength) {
        applyMaxLength(etContent, maxLength, null);
    }
    /**
     * setMaxEms(-1) runs for every non-null view, even when maxLength is zero or negative and no
     * filter is installed.
     */
    public static void applyMaxLength(EditText etContent, final int maxLength, Runnable onLimitReached) {
        if (etContent != null) {
            etContent.setMaxEms(-1);
            if (maxLength > 0) {
                etContent.setFilters(new InputFilter[] {new MaxLengthFilter(maxLength, onLimitReached)});
            }
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed. Example: maxLength 10, dest length 8,
        // replacing 2 chars leaves allowance 4; inserting 6 chars keeps the first 4 and runs the
        // callback.
        int allowance = maxLength - (dest.length() - (dend - dstart));
        if (allowance <= 0) {
            if (onLimitReached != null) {
                onLimitReached.run();
            }
            return "";
        } else if (allowance >= end - start) {
            // Returning null keeps the input as typed, per the InputFilter contract.
            return null;
        } else {
            if (onLimitReached != null) {
                onLimitReached.run();
            }
            int len = allowance + start;
            // 不拆开代理对
            if (Character.isHighSurrogate(src.charAt(len - 1)) && --len == start) {
                return "";
            }
            return src.subSequence(start, len);
        }
    }
}
