/*
 * Gathers shared UI values: alpha bounds, SMS countdown and resend intervals in seconds, a maximum
 * width, empty text, a text size in sp and a theme style resource.
 */
package ui2;

import com.belvaren.zqzx.R;

/** 界面相关的常量。 */
public interface UiConstants {
    float FULL_ALPHA = 1.0f;
    float ZERO_ALPHA = 0f;

    int SMS_COUNTDOWN_SECONDS = 60;
    int INITIAL_COUNT = 0;
    int RESEND_INTERVAL_SECONDS = 60;

    int MAX_WIDTH = 800;

    String EMPTY_TEXT = "";
    int TEXT_SIZE_SP = 14;

    int THEME_RES = R.style.O;
}
