/*
 * Holds one draft item with its collection window, content, link and title; id, title,
 * displayCollectionTime and forwardType must be given.
 */
package com.belvaren.zqzx.body

/**
 * isFinish defaults to true, and both it and forwardType are var, so they can change after
 * construction.
 */
class DraftRegulationBody(
    val id: Long,
    val collectionBeginTime: String?,
    val collectionEndTime: String?,
    val content: String?,
    val displayCollectionTime: String,
    val link: String?,
    val title: String,
    var isFinish: Boolean = true,
    var forwardType: Int
) : Body()
