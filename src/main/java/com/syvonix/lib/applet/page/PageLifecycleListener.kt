/*
 * Page lifecycle callbacks with empty defaults. onClose forwards the navigateBack and navigateTo
 * close types to their own callbacks and ignores all others.
 */
package com.syvonix.lib.applet.page

interface PageLifecycleListener {
    fun onNavigateBack() {

    }
    fun onClose(closeType: String) {
        if (closeType == "navigateBack") {
            onNavigateBack()
        }
        if (closeType == "navigateTo") {
            onNavigateTo()
        }
    }

    fun onNavigateTo() {

    }
    fun onOpen(openType: String) {

    }
    fun onPageDestroy() {

    }
}
