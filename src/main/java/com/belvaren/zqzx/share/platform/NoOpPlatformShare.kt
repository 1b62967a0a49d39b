/*
 * Fallback platform for share types with no handler; both onShare and onShareResult do nothing.
 */
package com.belvaren.zqzx.share.platform

import com.belvaren.zqzx.share.ShareBuilder

class NoOpPlatformShare(var shareBuilder: ShareBuilder) : SharePlatform {
    override fun onShare() {
    }

    override fun onShareResult(index: Int) {
    }

}
