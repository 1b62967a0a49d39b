package com.belvaren.zqzx.bean

/**
 * The advertisement under an article's body (ContDetailPageData.advertisement): where a tap leads
 * and the image that shows it.
 */
class ContAdvertisement {
    var adtype: String? = null
    var adflag: String? = null
    var forwardType: String? = null
    var contId: String? = null
    var link: String? = null
    var image: ImageObject? = null
    var width: String? = null
    var height: String? = null
    var creative: String? = null
    var listContObject: ListContObject? = null
}
