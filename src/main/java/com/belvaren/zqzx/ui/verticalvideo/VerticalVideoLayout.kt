/*
 * A ConstraintLayout that hosts a vertical video player and keeps its seek bar in step with
 * playback. Comment and favorite actions act on the item the host VerticalVideoActivity's pager is
 * showing. A 400 ms RxJava interval copies the play position onto the bar on a 0–10000 scale, and
 * skips that while touchSeekBar marks a user drag. Starting a drag shows the time panel and hides
 * three views found in an ancestor, and releasing the drag seeks and shows them again. release()
 * stops the timer and resets the player and bar, and playVideo starts the timer again.
 */
package com.belvaren.zqzx.ui.verticalvideo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.VertivalVideoLayoutBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.dialog.post.NewPostMoreToolFragment
import com.belvaren.zqzx.widget.progress.SeekProgressBar
import crash.RxUtils
import api.config.RetrofitUtil2
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import sk.VideoUtils

class VerticalVideoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    NewPostMoreToolFragment.PostToolCallback {

    var contId: Long? = null
    var binding: VertivalVideoLayoutBinding
    /**
     * Set true when a drag starts and false when it ends, so the timer never overwrites the thumb
     * the user is moving.
     */
    var touchSeekBar: Boolean = false

    /**
     * Holds the interval subscription handed over in onSubscribe, so it can be disposed on restart
     * and in release().
     */
    var disposable: Disposable? = null

    init {
        // Passing true attaches the inflated layout to this view as its child.
        binding = VertivalVideoLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initSeekBarListener()
        // The timer runs before any video is set up, and it holds the bar at 0 until the duration
        // becomes positive.
        startProgressUpdates()
        initClickListeners()
    }

    private fun initClickListeners() {
        binding.postComment.setOnClickListener {
            (context as? VerticalVideoActivity)?.let {
                // If the current item data is null, the dialog gets contId 0; if the host is not
                // VerticalVideoActivity, the tap does nothing.
                CommentDialogFragment.newInstance(getNewsDetailBody()?.contId ?: 0, true)
                    .show(it.supportFragmentManager, "comment")
            }
        }

        // The empty listeners consume taps so they don't reach the views underneath.
        binding.llBottom.setOnClickListener {
            // 仅消费点击事件
        }

        binding.vSpace.setOnClickListener {
            // 仅消费点击事件
        }
    }

    /**
     * Returns null when the host is not VerticalVideoActivity, and reads page 0 when the pager is
     * unavailable.
     */
    private fun getNewsDetailBody():NewsDetailBody?{
        return (context as? VerticalVideoActivity)?.let {
            it.adapter?.getItemData(it.binding?.viewPager?.currentItem ?: 0)
        }
    }

    private fun initSeekBarListener() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekProgressBar.OnSeekChangeListener {
            override fun onProgressChanged2(
                seekBar: SeekProgressBar,
                progress: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    // 进度范围是0-10000，需要转换到实际时长
                    val duration = binding.videoView.getDuration()
                    // Multiplying before dividing keeps precision: with progress 2500 and duration
                    // 200000, currentTime is 50000.
                    val currentTime = (progress * duration / 10000).toLong()
                    binding.tvCurrentTime.text = VideoUtils.formatDurationMsLong(currentTime)
                    binding.tvTotalTime.text = VideoUtils.formatDurationMsLong(duration)
                }
            }

            override fun onStartTrackingTouch2(seekBar: SeekProgressBar) {
                Logger.log("onStartTrackingTouch")
                touchSeekBar = true
                binding.videoView.cancelProgress()
                binding.timeRoot.visibility = View.VISIBLE
                // The hidden views are looked up from the ancestor three levels above the inflated
                // root, so this depends on how the layout is nested in its page.
                val parent =
                    binding.root.parent.parent.parent as ViewGroup
                parent.findViewById<View>(R.id.gg).visibility = View.GONE
                parent.findViewById<View>(R.id.cm).visibility = View.GONE
                parent.findViewById<View>(R.id.Ed).visibility = View.GONE
                // 当进度条拖动时，暂停自动更新
            }

            override fun onStopTrackingTouch2(seekBar: SeekProgressBar) {
                Logger.log("onStopTrackingTouch")
                touchSeekBar = false
                // Passes the raw 0–10000 bar value, so seekProgress does the conversion to time.
                binding.videoView.seekProgress(seekBar.progress) // 将 SeekBar 进度转换为视频播放进度
                binding.timeRoot.visibility = View.GONE
                val parent =
                    binding.root.parent.parent.parent as ViewGroup
                parent.findViewById<View>(R.id.gg).visibility = View.VISIBLE
                parent.findViewById<View>(R.id.cm).visibility = View.VISIBLE
                parent.findViewById<View>(R.id.Ed).visibility = View.VISIBLE
            }

        })
    }

    // 每400毫秒更新一次进度条
    private fun startProgressUpdates() {
        // Disposing first means a call from playVideo replaces the running timer instead of adding
        // a second one.
        disposable?.dispose()

        // interval emits off the main thread, and observeOn moves the view updates onto the UI
        // thread.
        Observable.interval(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: Long) {
                    syncProgress(t)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                private fun syncProgress(t: Long) {
                    if (!touchSeekBar) {
                        // 获取当前播放进度和总时长
                        val videoProgress = binding.videoView.getProgress()
                        val videoDuration = binding.videoView.getDuration()
                        if (videoDuration > 0) {
                            // For 30000 played out of 120000, the bar is set to 2500; the
                            // positive-duration check above prevents division by zero.
                            val progress =
                                (videoProgress * 10000 / videoDuration) // 转为 SeekBar 进度
                            binding.seekBar.progress = progress.toInt()
                        } else {
                            binding.seekBar.progress = 0
                        }
                    }
                }
            })
    }

    override fun delete() {
        super.delete()
    }

    override fun doCollect(
        isFavorite: Boolean,
        refreshFavorite: (Boolean) -> Unit
    ) {
        // Unlike getNewsDetailBody, this requires the host to be VerticalVideoActivity with its
        // pager bound, or the cast or !! throws.
        val viewPager = (this.context as VerticalVideoActivity)
        val adapter = viewPager.adapter
        val body = adapter.getItemData(viewPager.binding?.viewPager?.currentItem!!)
        val send: MutableMap<String, Any> = HashMap(2)
        // An item that is already a favorite sends cancel=true, so the request toggles the current
        // state.
        send["cancel"] = isFavorite
        send["contId"] = body.contId
        RetrofitUtil2.getInstance().getService(
            PaperService::class.java
        ).addFavorite(send)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(FavoriteObserver(refreshFavorite, isFavorite, body))
    }

    override fun doOpenPid() {
        super.doOpenPid()
    }

    fun playVideo(videoUrl: String, videoStartTime: Long) {
        // 这里初始化视频播放器
        binding.videoView.setUp(videoUrl)

        // The start offset is applied only when it is positive.
        if (videoStartTime > 0) {
            binding.videoView.setContinueProgress(videoStartTime)
        }
        binding.videoView.start(false, true)
        // Restarts the timer, which release() disposed.
        startProgressUpdates()
        val newsDetailBody = getNewsDetailBody()
        // INVISIBLE keeps the bar's space in the layout; a null body counts as comments open.
        binding.llBottom.visibility =
            if (newsDetailBody?.closeFrontComment ?: false) View.INVISIBLE else View.VISIBLE
    }

    fun release() {
        disposable?.dispose()
        binding.videoView.pauseSelf()
        binding.videoView.reset()
        // The timer is stopped here, so the bar is reset by hand.
        binding.seekBar.progress = 0
    }
}
