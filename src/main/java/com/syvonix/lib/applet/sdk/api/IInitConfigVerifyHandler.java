/*
 * Checks the store config for a given sequence string; verify returns a map of values or null.
 */
package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.client.FinStoreConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface IInitConfigVerifyHandler {

    @Nullable
    Map<String, Object> verify(@NonNull Context context, @NonNull FinStoreConfig config, @NonNull String sequence);
}
