/*
 * Plain news detail screen that fits a NewsNormAdapter into the shared NormDetailsFragment base.
 * It supplies the base's two factories: a controller built from newsId and the fragment lifecycle,
 * and an adapter built from a loaded body and the fragment's lifecycleScope.
 */
package com.belvaren.zqzx.ui.post.news.norm

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.ui.post.news.NormDetailsController
import com.belvaren.zqzx.ui.post.news.base.NormDetailsFragment
import com.belvaren.zqzx.ui.post.news.norm.adapter.NewsNormAdapter

class NewsNormFragment : NormDetailsFragment<NewsNormAdapter>() {

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): NewsNormFragment {
            return NewsNormFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun createController() = NormDetailsController(newsId, lifecycle)

    /**
     * requireContext throws IllegalStateException if the fragment is not attached, so this must
     * only run while it is attached.
     */
    override fun createAdapter(body: NewsDetailBody): NewsNormAdapter = NewsNormAdapter(
        requireContext(), body,
        lifecycleScope
    )


}
