/*
 * Callback for an HTTP authentication challenge: cancel it, or proceed with a username and
 * password.
 */
package com.syvonix.lib.applet.tbs;

public interface HttpAuthHandler {
    boolean useHttpAuthUsernamePassword();

    void cancel();

    void proceed(@androidx.annotation.NonNull String username, @androidx.annotation.NonNull String password);
}
