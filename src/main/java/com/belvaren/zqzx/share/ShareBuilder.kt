/*
 * Holds what a share dialog needs: a body object per platform, one or several image URLs, a count
 * and a ShareToastListener. Each with* setter stores its argument and returns the same instance,
 * so calls can be chained in any order. createFragment then passes this instance to one of four
 * bottom-sheet fragments, chosen by the TYPE_* constant. The preview fragment keeps this reference
 * rather than a copy, so fields changed afterwards are seen when it next reads them.
 */
package com.belvaren.zqzx.share

import app.model2.DetailHolder
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvaren.zqzx.share.platform.ShareToastListener
import java.util.concurrent.CopyOnWriteArrayList

class ShareBuilder {
    companion object {
        /**
         * 更多分享弹框
         */
        const val TYPE_MORE = 1

        /**
         * 预览卡片分享弹框
         */
        const val TYPE_PREVIEW = 2

        /**
         * 普通分享弹框
         */
        const val TYPE_NORMAL = 3

        /**
         * 海报分享弹框
         */
        const val TYPE_POSTER = 4
    }
    /**
     * 各个平台分享时要用到的数据
     */
    var likeBody: TitleHolder? = null
    /**
     * The preview fragment exposes these bodies through contract getters with other names:
     * likeBody as link info, qqBody as image info, wechatBody as callback, saveBody as user and
     * sinaBody as mini program.
     */
    var qqBody: DetailHolder? = null
    var saveBody: SummaryHolder? = null
    var sinaBody: TextTriple? = null
    var wechatBody: WechatBody? = null
    /**
     * 分享用的图片链接
     */
    var imageUrl: String? = null

    /**
     * 多张图片的链接
     */
    var imageUrls: CopyOnWriteArrayList<String>? = null

    /**
     * Set only through withCount or direct assignment; defaults to 0.
     */
    var count = 0

    fun withWechatBody(body: WechatBody): ShareBuilder {
        wechatBody = body
        return this
    }

    /**
     * Starts as a fresh listener, so options stays non-null unless a caller assigns null.
     */
    private var mOptions: ShareToastListener? = ShareToastListener()
    var options: ShareToastListener?
        get() = mOptions
        set(value) {
            mOptions = value
        }

    /**
     * For example, createFragment(TYPE_PREVIEW), which is 2, returns a
     * SharePreviewCardDialogFragment holding this builder. Any value outside 1 to 4, such as 0 or
     * 5, throws a RuntimeException that includes the type.
     */
    fun createFragment(type: Int): BottomSheetDialogFragment {
        return when (type) {
            TYPE_MORE -> ShareMoreCardDialogFragment.create(this)
            TYPE_PREVIEW -> SharePreviewCardDialogFragment.create(this)
            TYPE_POSTER -> SharePosterCardDialogFragment.create(this)
            TYPE_NORMAL -> ShareNormalDialogFragment.create(this)
            else -> throw RuntimeException("参数错误，type：$type")
        }
    }

    fun withImageUrls(imageUrls: CopyOnWriteArrayList<String>?): ShareBuilder {
        this.imageUrls = imageUrls
        return this
    }

    fun withCount(count: Int): ShareBuilder {
        this.count = count
        return this
    }

    fun withImageUrl(imageUrl: String): ShareBuilder {
        this.imageUrl = imageUrl
        return this
    }

    fun withLikeBody(likeBody: TitleHolder): ShareBuilder {
        this.likeBody = likeBody
        return this
    }

    fun withQqBody(body: DetailHolder): ShareBuilder {
        qqBody = body
        return this
    }

    fun withSaveBody(summaryHolder: SummaryHolder): ShareBuilder {
        saveBody = summaryHolder
        return this
    }

    fun withSinaBody(body: TextTriple): ShareBuilder {
        sinaBody = body
        return this
    }
}
