package com.syvonix.lib.applet.client;

/** Which setting wins where the host's FinAppConfig and the applet's own files both give one. */
public enum FinAppConfigPriority {
    GLOBAL,
    SPECIFIED,
    APPLET_FILE
}
