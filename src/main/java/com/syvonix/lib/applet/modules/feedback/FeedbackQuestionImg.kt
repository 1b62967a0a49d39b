/*
 * Feedback image entry; every field defaults to empty or false.
 */
package com.syvonix.lib.applet.modules.feedback

data class FeedbackQuestionImg constructor(
    val imgPath: String = "",
    val id: String = "",
    val isImg: Boolean = false
)
