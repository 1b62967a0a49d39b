package app.model2

/**
 * What a WeChat or Moments share sends. Senders fill shareUrl/sharePic/summary (or url/pic), the
 * platforms read url/imageUrl/text: each pair is one value.
 */
class WechatBody {
    var title: String? = null
    var url: String? = null
    var imageUrl: String? = null
    var text: String? = null
    /** 6 shares an image, 11 a mini program; anything else a web page. */
    var shareType = 0
    var wxUserName: String? = null
    var wxPath: String? = null
    var miniProgramType = 0

    var shareUrl: String?
        get() = url
        set(value) { url = value }
    var sharePic: String?
        get() = imageUrl
        set(value) { imageUrl = value }
    var pic: String?
        get() = imageUrl
        set(value) { imageUrl = value }
    var summary: String?
        get() = text
        set(value) { text = value }
}
