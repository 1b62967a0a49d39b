package com.syvonix.lib.applet.sdk.api

/** Which of an applet's folders a finfile:// path names (FinAppManager.generateFinFilePath). */
enum class FinFilePathType {
    USR, TMP, STORE
}
