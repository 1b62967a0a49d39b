package com.syvonix.lib.applet.model

/**
 * An applet start or load failure as the runtime shows it: the runtime's error code (11000-12xxx),
 * a title and the message.
 */
data class Error(
    val errCode: Int,
    val title: String,
    val message: String
) {
    companion object {
        /** Failures that leave a broken copy on disk (a package that could not be had whole, no service file): the copy goes. */
        private val BROKEN_PACKAGE_CODES = setOf(12013, 12014, 12017, 12024, 13000)

        @JvmStatic
        fun shouldClearDiskCacheWithErrorCode(error: Error?): Boolean = error != null && error.errCode in BROKEN_PACKAGE_CODES
    }
}
