/*
 * Describes one image by id, name, URL, size, author, description and tag; each field is nullable
 * and defaults to null.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
data class PersonalDetailImageBody(
    var author: String? = null,
    var desc: String? = null,
    var height: Int? = null,
    var imageId: Int? = null,
    var imageName: String? = null,
    var tag: String? = null,
    var url: String? = null,
    var width: Int? = null
)
