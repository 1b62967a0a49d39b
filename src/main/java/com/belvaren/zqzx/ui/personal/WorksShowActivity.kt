/*
 * Shows one personal work, either a video or an image gallery, with its title, author and
 * description. loadDetails requests the details by the content id from the intent, maps the
 * response and delivers it on the main thread. bindDetails fills the text fields first, and
 * showContent then decides which media container is visible. The gallery keeps its adapter in a
 * field and updates a page indicator as pages change. The video player gets its URL and a
 * thumbnail callback that loads the cover image.
 */
package com.belvaren.zqzx.ui.personal

import android.os.Bundle
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import cn.bratetia.http.mapping.SimpleMapping
import com.gyf.immersionbar.ktx.immersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.bean.ImageBody
import com.belvaren.zqzx.body.PersonalDetailsBody
import com.belvaren.zqzx.databinding.ActivityWorksShowBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.publish.adapter.ImagePreviewAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import crash.RxUtils

/**
 * 主页作品 图文 视频展示页
 */
class WorksShowActivity : BaseCompatActivity<ActivityWorksShowBinding>() {
    override fun getGenericClass(): Class<ActivityWorksShowBinding> =
        ActivityWorksShowBinding::class.java

    override fun getLayoutResId(): Int = R.layout.T

    var adapter: ImagePreviewAdapter? = null

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        initImmersionBar()
        loadDetails()
    }

    private fun initImmersionBar() {
        immersionBar {
            statusBarView(binding!!.fakeStatuesBar)
            statusBarColor(R.color.t2)
            statusBarDarkFont(false)
        }
        binding?.back?.setOnClickListener { view ->
            finish()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun loadDetails() {
        // If the intent has no "key_cont_id", the request is sent with contId 0.
        val data = mapOf("contId" to intent.getLongExtra("key_cont_id", 0))
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getPersonalDetailsBody(data)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PersonalDetailsBody>() {
                override fun doNext(element: PersonalDetailsBody) {
                    bindDetails(element)
                    showContent(element)
                }
            })
    }

    /**
     * The two blocks are checked in order, and the second can override the first. With a video and
     * no images, only the video shows. With a video and a non-empty image list, the image block
     * runs last and the gallery wins. With no video, any non-null image list, even an empty one,
     * shows the gallery. If both are null, visibility is left unchanged.
     */
    fun showContent(detailsBody: PersonalDetailsBody) {
        detailsBody.video?.let {
            binding?.imageRoot?.isVisible = false
            binding?.videoView?.isVisible = true
            setupVideo(detailsBody)
        }
        detailsBody.images?.takeIf { it.isNotEmpty() || detailsBody.video == null }?.let {
            binding?.imageRoot?.isVisible = true
            binding?.videoView?.isVisible = false
            setupImages(detailsBody)
        }
    }

    fun setupImages(data: PersonalDetailsBody) {
        val items = data.images?.map {
            ImageBody().apply { src = it.url ?: "" }
        }

        // The indicator is 1-based. With 3 images it starts at "1/3", and selecting position 2
        // shows "3/3".
        binding?.indicator?.text = "1/${items?.size}"
        adapter = ImagePreviewAdapter(items ?: arrayListOf()) { }
        binding?.bannerPreview?.setAdapter(adapter)
        binding?.bannerPreview?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding?.indicator?.text = "${position + 1}/${items?.size}"
            }
        })
    }

    /**
     * A missing video URL is passed as an empty string. The thumbnail callback makes the given
     * ImageView visible and loads the video's cover into it.
     */
    fun setupVideo(data: PersonalDetailsBody) {
        binding?.videoView?.pendingPlayer?.setUp(data.video?.url ?: "")
        binding?.videoView?.pendingPlayer?.setThumbListener { imageView ->
            loadVideoCover(data, imageView!!)
        }
        binding?.videoView?.pendingPlayer?.start()
    }

    private fun loadVideoCover(data: PersonalDetailsBody, view: ImageView) {
        view.isVisible = true
        ImageLoader.getInstance().displayImage(
            data.video?.coverUrl,
            view,
            ImageLoader.listOptions()
        )
    }

    fun bindDetails(data: PersonalDetailsBody) {
        binding?.title?.text = data.title
        binding?.author?.text = "作者：${data.author}"
        // The "作者：" prefix is set even when the author is null or empty, but the view is hidden in
        // that case.
        binding?.author?.isVisible = !data.author.isNullOrEmpty()
        binding?.desc?.text = data.des
    }
}
