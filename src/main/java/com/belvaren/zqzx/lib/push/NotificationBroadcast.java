/*
 * A broadcast receiver whose onReceive ignores its context and intent and does nothing.
 */
package com.belvaren.zqzx.lib.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

public final class NotificationBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
    }
}
