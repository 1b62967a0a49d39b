/*
 * Bundles a page of CommentBody items with user and share info; each part may be null.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
class PersonalBody(
    val pageInfo: PageBody<CommentBody>? = null,
    val userInfo: UserBody? = null,
    val shareInfo: ShareBody? = null
) : Body()
