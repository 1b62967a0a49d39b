package com.syvonix.xlog

/**
 * Log levels from the most to the least verbose; LEVEL_NONE logs nothing. Compared by order.
 */
enum class XLogLevel {
    LEVEL_VERBOSE,
    LEVEL_DEBUG,
    LEVEL_INFO,
    LEVEL_WARNING,
    LEVEL_ERROR,
    LEVEL_NONE
}
