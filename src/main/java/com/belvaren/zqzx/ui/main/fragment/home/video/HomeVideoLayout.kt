/*
 * Hosts a full-width video player with a seek bar and time labels, and sizes the player from the
 * video's own dimensions or, when those are missing, from the cover image's aspect ratio. A 400 ms
 * interval, observed on the main thread, copies the player position into the seek bar on a 0 to
 * 10000 scale. The interval skips its update while touchSeekBar is set. Touching the bar sets the
 * flag, stops the player's own progress task, shows the time labels and hides three views found
 * three parents up. Releasing the bar seeks the player, clears the flag and restores those views.
 * bindVideo is called for each new item, and releasePlayer stops polling and resets the player.
 */
package com.belvaren.zqzx.ui.main.fragment.home.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.device.DisplayUtils
import app.image.ImageLoader
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.VideoBody
import com.belvaren.zqzx.databinding.HomeVideoLayoutBinding
import com.belvaren.zqzx.ui.verticalvideo.VerticalVideoView
import com.belvaren.zqzx.util.BitmapHelper
import com.belvaren.zqzx.widget.progress.SeekProgressBar
import com.bratetia.player.view.PPImageView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import sk.VideoUtils

/**
 * 首页视频布局控件
 */
class HomeVideoLayout @JvmOverloads constructor(
    listener: VerticalVideoView.PlaybackListener? = null,
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * viewBinding
     */
    var binding: HomeVideoLayoutBinding

    /**
     * 进度更新
     */
    var disposable: Disposable? = null

    /**
     * 进度条是否被触摸
     */
    var touchSeekBar = false

    /**
     * 当前播放器对应的内容id
     */
    var contId: Long? = null

    //初始化
    init {
        // Inflating with attachToRoot set to true adds the layout's views directly as children of
        // this ConstraintLayout.
        binding = HomeVideoLayoutBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        //时间控件默认隐藏
        binding.timeRoot.isVisible = false
        //进度条状态
        setupSeekBar()
        //进度条进度更新
        startProgressPolling()
        //绑定监听
        binding.videoView.setVerticalVideoViewListener(listener)
    }

    /**
     * 屏幕尺寸计算
     */
    private val screenWidth: Int by lazy {
        // Because the value is lazy, it is read once on first use in bindVideo and then cached.
        DisplayUtils.getScreenWidth(binding.videoView.context)
    }
    private val screenHeight: Int by lazy {
        DisplayUtils.getScreenHeight(binding.videoView.context)
    }

    //设置进度条状态监听
    private fun setupSeekBar() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekProgressBar.OnSeekChangeListener {

            override fun onStopTrackingTouch2(seekProgressBar: SeekProgressBar) {
                Logger.d("onStopTrackingTouch")
                touchSeekBar = false
                // The raw bar value on its 0 to 10000 scale is passed to the player as it is.
                binding.videoView.seekProgress(seekProgressBar.progress)
                //恢复隐藏
                binding.timeRoot.isVisible = false
                //恢复外层页面中的相关控件
                (binding.root.parent.parent.parent as? ViewGroup)?.apply {
                    findViewById<View>(R.id.gg)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.cm)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.Ed)?.visibility = View.VISIBLE
                }
            }

            override fun onStartTrackingTouch2(seekProgressBar: SeekProgressBar) {
                Logger.d("onStartTrackingTouch")
                //标志位，方便进度更新
                touchSeekBar = true
                //取消进度同步任务
                binding.videoView.cancelProgress()
                //显示时间控件
                binding.timeRoot.isVisible = true
                //隐藏外层页面中的相关控件
                (binding.root.parent.parent.parent as? ViewGroup)?.apply {
                    findViewById<View>(R.id.gg)?.visibility = View.GONE
                    findViewById<View>(R.id.cm)?.visibility = View.GONE
                    findViewById<View>(R.id.Ed)?.visibility = View.GONE
                }
            }

            override fun onProgressChanged2(
                seekProgressBar: SeekProgressBar, progress: Int, fromUser: Boolean
            ) {
                if (fromUser) {
                    //计算时间
                    val duration = binding.videoView.duration
                    // The bar's 0 to 10000 scale is mapped back to milliseconds. For example,
                    // progress 2500 with a duration of 240000 gives 60000.
                    val newProgress = progress * duration / 10000
                    //设置显示
                    binding.tvCurrentTime.text = VideoUtils.formatDurationMsLong(newProgress)
                    binding.tvTotalTime.text = VideoUtils.formatDurationMsLong(duration)
                }
            }
        })
    }

    //暂停播放
    fun pausePlayback() {
        //暂停播放
        if (binding.videoView.isPlaying) {
            // The guard means a video that is not playing is not paused again. resumePlayback
            // likewise acts only on a paused video.
            binding.videoView.pauseSelf()
        }
    }

    //恢复播放
    fun resumePlayback() {
        //恢复播放
        if (binding.videoView.isPause) {
            binding.videoView.continuePlay()
        }
    }

    //绑定、设置视频
    fun bindVideo(videoBody: VideoBody?) {
        //视频宽高
        val videoHeight = videoBody?.height ?: 0
        val videoWidth = videoBody?.width ?: 0
        //设置宽高
        val params = binding.videoView.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // A missing body, or a width or height of 0, falls through to the cover-ratio path.
        if (videoHeight == 0 || videoWidth == 0) {
            //接口未给宽高时，以封面图加载后的比例为准（宽度恒定）
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.videoView.setThumbListener { view ->
                if (view is PPImageView) {
                    //关闭自有计算尺寸
                    view.setAutoMeasure(false)
                }
                BitmapHelper.loadBitmap(videoBody?.coverUrl, { bitmap ->
                    if (view != null) {
                        //比例算法
                        val propWidth = bitmap.width
                        val propHeight = bitmap.height
                        val destHeight =
                            (DisplayUtils.getScreenWidth(view.context) * 1f * propHeight * 1f / propWidth * 1f).toInt()
                        view.layoutParams.height = destHeight
                        view.setImageBitmap(bitmap)
                    }
                })
            }
        } else {
            //以接口的宽高为准(宽度恒定)
            val newHeight = (1f * screenWidth * videoHeight / videoWidth).toInt()
            //不超过屏幕高度
            val needHeight = if (screenHeight > 0 && newHeight > screenHeight) screenHeight else newHeight
            params.height = needHeight
            //同步对Thumb进行拉伸
            val ivThumb = binding.videoView.thumb
            // The thumb is stretched and the cover is loaded only when the thumb is a PPImageView.
            if (ivThumb is PPImageView) {
                //关闭自动测量
                ivThumb.setAutoMeasure(false)
                ivThumb.apply {
                    val thumbParams = layoutParams
                    thumbParams.height = needHeight
                    layoutParams = thumbParams
                    ImageLoader.getInstance().displayImage(
                        videoBody?.coverUrl, ivThumb, ImageLoader.listOptions()
                    )
                }
            }
        }
        //真正设置
        binding.videoView.layoutParams = params
        //设置URL
        binding.videoView.setUp(videoBody?.url ?: "")
        //确保重置进度
        binding.videoView.continueProgress = 0L
        //开始播放任务
        binding.videoView.start(false, true)
        //进度更新
        startProgressPolling()
    }

    //开始进度同步任务
    fun startProgressPolling() {
        // Disposing of the old subscription first keeps only one interval alive, so a second call,
        // as from init and then bindVideo, does not double the updates.
        disposable?.dispose()
        Observable.interval(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // The handle is stored here so that later calls to dispose() can cancel this
                    // interval.
                    this@HomeVideoLayout.disposable = d
                }

                override fun onNext(t: Long) {
                    //进度更新
                    if (!touchSeekBar) {
                        //计算比率
                        val currentDuration = binding.videoView.progress
                        val totalDuration = binding.videoView.duration
                        if (totalDuration > 0) {
                            // Multiplying by 10000L before dividing keeps the precision of the
                            // integer result. For example, 30000 of 120000 ms gives 2500.
                            val destValue = currentDuration * 10000L / totalDuration
                            binding.seekBar.progress = destValue.toInt()
                        } else {
                            binding.seekBar.progress = 0
                        }
                    }
                }
                // Completion and errors are ignored. After an error the interval stops and stays
                // stopped until startProgressPolling is called again.
                override fun onComplete() {}
                override fun onError(e: Throwable) {}
            })
    }

    //释放播放器
    fun releasePlayer() {
        // Polling stops first so that no later tick writes the old position over the zeroed bar.
        disposable?.dispose()
        binding.videoView.pauseSelf()
        binding.videoView.reset()
        binding.seekBar.progress = 0
    }
}
