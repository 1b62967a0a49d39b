/*
 * Sends a named event back over the page channel; the data string may be null.
 */
package com.syvonix.lib.applet.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IPageEventChannel {

    void  send(@NonNull String event, @Nullable String data);
}
