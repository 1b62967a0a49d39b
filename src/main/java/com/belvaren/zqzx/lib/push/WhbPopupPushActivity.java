/*
 * A bare Activity with no lifecycle overrides, holding only a fixed log tag.
 */
package com.belvaren.zqzx.lib.push;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public final class WhbPopupPushActivity extends Activity {
    @NotNull
    public final String TAG;

    {
        TAG = "WhbPopupPushActivity";
    }
}
