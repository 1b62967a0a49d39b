/*
 * Extends the "next video" player view with a thin progress bar, a title label and a share icon,
 * picking an inline or fullscreen layout from isFullscreen. initView binds these extra views and
 * sets the thin bar's range. Callers then go through bindVideo or setUpWithTitle, which write the
 * title before handing the source to the base setUp. The visibility overrides keep the bottom
 * mask, start button, thin bar and title in step with the controls. The fullscreen copy comes from
 * newViewInstance, and transferStateTo copies the title text across to it.
 */
package com.belvaren.zqzx.lib.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.fullscreen.FullscreenVideoHelper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.VideoBody
import com.bratetia.player.source.PPVideoObject
import com.bratetia.player.video.PPVideoView
import com.bratetia.player.video.PPVideoViewNext

class NewVideoViewNext : PPVideoViewNext {

    private var shareView: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var titleView: TextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        isFullscreen: Boolean
    ) : super(
        context,
        attrs,
        defStyleAttr,
        isFullscreen
    )

    /**
     * Nothing happens if the share icon was never bound. Whatever the argument, the icon is hidden
     * only in fullscreen and left as it is inline.
     */
    private fun setShareVisibility(visible: Boolean) {
        shareView ?: return
        if (isFullscreen) shareView?.visibility = GONE
    }

    override fun showNextPanel() {
        super.showNextPanel()
        // The bottom mask appears behind the next panel only in fullscreen; inline it is hidden.
        bottomMask.visibility = if (isFullscreen) VISIBLE else GONE
    }

    override fun showNextCountdown() {
        super.showNextCountdown()
        bottomMask.visibility = if (isFullscreen) VISIBLE else GONE
    }

    /**
     * Each lookup yields null if the id is absent from bindSource, and the later `!!` uses then
     * throw.
     */
    fun bindViews(bindSource: View) {
        shareView = bindSource.findViewById(R.id.ne)

        progressBar = bindSource.findViewById(R.id.zh)
        titleView = bindSource.findViewById(R.id.Hh)
    }

    fun bindVideo(
        video: VideoBody, title: String?
    ) {
        // The video's desc fills the source object's title, while the label shows the separate
        // title argument.
        val videoObject = PPVideoObject()
        videoObject.title = video.desc
        videoObject.url = video.url
        setUpWithTitle(videoObject, title)
    }

    override fun hideOverlays() {
        super.hideOverlays()
        progressBar!!.visibility = GONE
        setShareVisibility(false)
    }

    fun setUpWithTitle(videoObject: PPVideoObject?, title: String?) {
        // titleView is bound in initView, so this must run after it or the `!!` throws.
        titleView!!.text = title
        super.setUp(videoObject)
    }

    override fun updateProgress(position: Long, duration: Long) {
        super.updateProgress(position, duration)
        // The thin bar copies the seek bar's raw progress value; initView gives it a max of 10000.
        progressBar!!.progress = seekBar.progress
    }

    override fun getLayout(): Int {
        return if (isFullscreen) R.layout.Ba else R.layout.za
    }

    override fun newViewInstance(): PPVideoView {
        // The fourth argument is true, so the copy's getLayout returns the fullscreen layout.
        return NewVideoViewNext(mContext, null, 0, true)
    }

    override fun enterFullscreen(): PPVideoView {
        // When fullscreen is disabled the base class handles the call; otherwise the helper builds
        // a portrait fullscreen view from this one.
        return if (isFullscreenDisabled) {
            super.enterFullscreen()!!
        } else FullscreenVideoHelper.createNewPortraitFullscreen(this)!!
    }

    override fun initView() {
        super.initView()
        // bindViews must run before the next line, which dereferences progressBar.
        bindViews(this)
        progressBar!!.max = 10000
    }

    override fun transferStateTo(pvv: PPVideoView) {
        super.transferStateTo(pvv)
        if (pvv is NewVideoViewNext) {
            // Only a target of this same class has a title label to receive the text.
            pvv.titleView!!.text = titleView!!.text
        }
    }

    override fun onBufferEnd() {
        super.onBufferEnd()
        // After buffering ends, the start button comes back only if the bottom controls are
        // showing.
        if (isBottomVisible) startButton.visibility = VISIBLE
    }

    override fun onComplete() {
        super.onComplete()
        startButton.isSelected = false
    }

    override fun onError() {
        super.onError()
        bottomMask.visibility = if (isFullscreen) VISIBLE else bottomMask.visibility
    }

    override fun onNormal() {
        super.onNormal()
        startButton.isSelected = false
    }

    override fun onPause() {
        super.onPause()
        startButton.isSelected = false
    }

    override fun onStart() {
        super.onStart()
        startButton.isSelected = true
        if (!isBuffering) startButton.visibility = VISIBLE
    }

    override fun setBottomVisibility(a: Boolean) {
        super.setBottomVisibility(a)
        if (isStart) startTimers()
        // The thin bar is the inverse of the controls, so one progress indicator is always on
        // screen.
        progressBar!!.visibility = if (a) GONE else VISIBLE
        // Once playback has started, the button shows only while controls are visible and not
        // buffering: a = true with isBuffering true gives GONE.
        if (isStart) {
            startButton.visibility = if (a) {
                if (isBuffering) GONE else VISIBLE
            } else GONE
        } else {
            startButton.visibility = if (a) VISIBLE else GONE
        }
        // The title copies the mask, so it appears only in fullscreen with the controls shown.
        bottomMask.visibility = if (!isFullscreen) GONE else if (a) VISIBLE else GONE
        titleView!!.visibility = bottomMask.visibility
        setShareVisibility(a)
    }

    override fun setFullscreenShrinkButton(pvv: PPVideoView) {}

    override fun getPendingPlayer(): NewVideoViewNext {
        // This throws ClassCastException if the base returns any other view type.
        return super.getPendingPlayer() as NewVideoViewNext
    }

    public override fun hideNextPanel() {
        super.hideNextPanel()
        bottomMask.visibility = GONE
    }

    public override fun hideNextCountdown() {
        super.hideNextCountdown()
        bottomMask.visibility = GONE
    }
}
