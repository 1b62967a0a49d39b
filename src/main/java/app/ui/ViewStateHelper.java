/*
 * Switches a view between enabled at full opacity and disabled at half opacity.
 */
package app.ui;

import android.view.View;

public class ViewStateHelper {
    public static void disableView(View v) {
        v.setEnabled(false);
        v.setAlpha(0.5f);
    }

    public static void enableView(View v) {
        v.setEnabled(true);
        v.setAlpha(1.0f);
    }
}
