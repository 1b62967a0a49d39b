/*
 * Maps each applet type to its string value and back.
 */
package com.syvonix.lib.applet.modules.store

/**
 * 应用类型
 */
enum class FinAppletType(
    val value: String
) {
    TRIAL("trial"),
    TEMPORARY("temporary"),
    REMOTE_DEBUG("remoteDebug"),
    REVIEW("review"),
    RELEASE("release"),
    DEVELOPMENT("development");

    companion object {
        @JvmStatic
        fun parse(value: String): FinAppletType {
            // Matching is exact and case-sensitive; e.g. "remoteDebug" gives REMOTE_DEBUG, while
            // "RemoteDebug" or an empty string throws IllegalArgumentException.
            return when (value) {
                TRIAL.value -> TRIAL
                TEMPORARY.value -> TEMPORARY
                REMOTE_DEBUG.value -> REMOTE_DEBUG
                REVIEW.value -> REVIEW
                RELEASE.value -> RELEASE
                DEVELOPMENT.value -> DEVELOPMENT
                else -> throw IllegalArgumentException("No enum constant ${FinAppletType::class.java}(value = $value)")
            }
        }
    }
}
