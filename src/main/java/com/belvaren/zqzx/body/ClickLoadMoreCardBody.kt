package com.belvaren.zqzx.body

import androidx.annotation.Keep

/**
 * The "load more" card at the end of a special's column: it carries the paging state that its click
 * asks the next page with. Its card mode is -119, the one NewsCardAdapter gives Card119ViewHolder.
 */
@Keep
class ClickLoadMoreCardBody(
    var nextPageNum: Int = 0,
    var pageSize: Int = 0,
    var specialNodeType: Int = 0,
    var showNum: String? = null
) : CardBody() {
    init {
        cardMode = -119
    }
}
