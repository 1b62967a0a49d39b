/*
 * Reports which list positions are sticky and signals sticky views showing or hiding.
 */
package com.belvaren.zqzx.widget.sticky;

import android.view.View;

public interface StickyProvider {
    boolean isStickyPosition(int position);

    interface StickyListener {
        void onStickyShow(View view);

        void onStickyHide(View view);
    }
}
