/*
 * Draws danmaku on a transparent TextureView through a Controller that is rebuilt over a new
 * Surface each time one becomes available, using direction and spacing read once from styled
 * attributes. Player state arrives through onActionWithArgs and refresh, which pause, resume,
 * clear or reload a DanmakuList. seekDanmu then pulls the items lying between the last and current
 * playback position and passes each one to addDanmuText. In same-layer mode the controller is not
 * started here, and the surface survives texture destruction.
 */
package com.syvonix.lib.applet.player.danmaku

import android.content.Context
import android.content.res.TypedArray
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.TextView

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.media.video.player.model.PlayerOptions
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.player.gesture.ActionListener
import com.syvonix.lib.applet.widget.video.player.danmaku.controller.Controller
import com.syvonix.lib.applet.widget.video.player.danmaku.controller.SurfaceTarget
import com.syvonix.lib.applet.widget.video.player.danmaku.item.ItemViewFactory

import java.util.LinkedList

internal class DanmakuTextureView @JvmOverloads constructor(
    private val videoPlayer: VideoPlayerView,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener,
    DanmakuView,
    ActionListener,
    ViewLifecycleListener {
    private var surface: Surface? = null
    private var controller: Controller? = null
    /**
     * Set only through setIsSameLayer; setDanmuEnable reads the player option instead of this
     * field.
     */
    private var sameLayer: Boolean = false
    /**
     * Last position passed to seekDanmu. A value of 0 means nothing has been seeded yet, so the
     * next seek only records its position.
     */
    private var position = 0

    val emitter: DanmakuList = DanmakuList()
    /**
     * Items queued here are shown and moved into emitter on the next seek whose collection runs.
     */
    val myDanmuList = LinkedList<PlayerOptions.DanmakuItem>()

    private val controllerConfig: Controller.Builder

    init {
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener() }
        surfaceTextureListener = this
        // Marked non-opaque so the view's content blends with whatever lies beneath it.
        isOpaque = false

        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DMTextureView, defStyleAttr, 0)
        // Defaults apply when an attribute is absent: right-to-left direction, a dip(2) span, zero
        // sleep and span time, and dip(10) for each spacing.
        var direction: Direction = Direction.fromValue(
            array.getInt(
                R.styleable.DMTextureView_dm_direction,
                Direction.RIGHT_LEFT.value
            )
        )
        val span: Int =
            array.getDimensionPixelOffset(R.styleable.DMTextureView_dm_span, dip(2))
        val sleep: Int = array.getInt(R.styleable.DMTextureView_dm_sleep, 0)
        val spanTime: Int = array.getInt(R.styleable.DMTextureView_dm_span_time, 0)
        val vSpace: Int =
            array.getDimensionPixelOffset(R.styleable.DMTextureView_dm_v_space, dip(10))
        val hSpace: Int =
            array.getDimensionPixelOffset(R.styleable.DMTextureView_dm_h_space, dip(10))
        controllerConfig = Controller.Builder()
            .direction(direction)
            .span(span)
            .sleep(sleep)
            .spanTime(spanTime)
            .hSpace(hSpace)
            .vSpace(vSpace)
        // Recycled only after every attribute has been read; the array must not be touched
        // afterward.
        array.recycle()
    }

    /**
     * Releases both the surface and the controller and nulls them, so a second call does nothing
     * more.
     */
    private fun releaseSurface() {
        surface?.let {
            it.release()
            surface = null
        }
        controller?.let {
            it.release()
            controller = null
        }
    }

    override fun onAction(action: Int) {
    }


    fun syncDanmuList() {
        val playerOption = videoPlayer.playerOption
        emitter.setItems(playerOption.danmuList)
    }

    override fun getController(): Controller? {
        return controller
    }

    override fun onAttachedToWindowByFirstAdd() {
        super<ViewLifecycleListener>.onAttachedToWindowByFirstAdd()
    }

    override fun onDetachedFromWindowByDestroy() {
        releaseSurface()
    }

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        // Any earlier surface and controller are dropped first, so each delivered texture gets a
        // fresh controller sized to it.
        releaseSurface()
        this.surface = Surface(surface)
        controller =
            controllerConfig.target(SurfaceTarget(this.surface!!))
                .width(width)
                .height(height)
                .build()
        // Starting needs non-same-layer mode and an enabled emitter; otherwise the controller is
        // built but left unstarted.
        if (!sameLayer) {
            if (emitter.enabled) controller?.start()
        }
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        controller?.setSize(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets the TextureView release the SurfaceTexture itself. In same-layer
        // mode the wrapping Surface and the controller are kept.
        if (!sameLayer) releaseSurface()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
    }

    fun setDanmuEnable(enable: Boolean) {
        FLog.d(TAG, "setDanmuEnable enable = $enable ")
        val sameLayer = videoPlayer.playerOption.isSameLayer
        emitter.enabled = enable
        // The controller is cleared on every call, whether enabling or disabling.
        getController()?.clear()
        // When enabled in same-layer mode the view stays laid out but invisible. When disabled it
        // is removed from layout.
        visibility = if (enable) {
            if (sameLayer) View.INVISIBLE else View.VISIBLE
        } else {
            View.GONE
        }
        if (enable && !sameLayer) {
            getController()?.start()
        }
    }

    fun setIsSameLayer(sameLayer: Boolean) {
        this.sameLayer = sameLayer
    }

    override fun shouldKeepAlive(page: PageCore?): Boolean {
        return super<ViewLifecycleListener>.shouldKeepAlive(page)
    }

    /**
     * Compares surfaces by equality and sizes the new controller from the view's current width and
     * height, which are 0 before layout.
     */
    fun setSurfaceIfChanged(surface: Surface) {
        if (this.surface != surface) {
            releaseSurface()
            controller = controllerConfig.target(SurfaceTarget(surface))
                .width(width)
                .height(height)
                .build()
            this.surface = surface
        }
    }

    /**
     * Example: if the last position was 1000 and the new one is 1500, items timed 1000 to 1499 are
     * shown. Seeking backward yields an empty range. Position still advances when collection is
     * skipped because the emitter is disabled or paused.
     */
    fun seekDanmu(position: Int) {
        if (this.position == 0) {
            this.position = position
            return
        }

        emitter.collectInRange(this.position, position) { dms ->
            dms.forEach {
                addDanmuText(it.text, it.colorValue)
            }

            // Queued items drain in arrival order. Each is shown and then inserted by time so
            // later seeks can find it. This runs only inside the callback.
            if (myDanmuList.isNotEmpty()) {
                while (myDanmuList.isNotEmpty()) {
                    val item = myDanmuList.removeAt(0)
                    addDanmuText(item.text, item.colorValue)
                    emitter.insertSorted(item)
                }
            }
        }

        this.position = position
    }

    /**
     * Codes 13 and 14 pause both the emitter and the controller, while 15 and 19 pause only the
     * controller, so seeks still collect items.
     */
    override fun onActionWithArgs(action: Int, vararg extra: Int?) {
        when (action) {
            10 -> {
                val playerOption = videoPlayer.playerOption
                // The list is reloaded only when non-empty, so an empty player list leaves the
                // current items in place.
                if (playerOption.danmuList.isNotEmpty()) {
                    emitter.setItems(playerOption.danmuList)
                }
            }
            11 -> {
                val playerOption = videoPlayer.playerOption
                if (playerOption.enableDanmu) {
                    setDanmuEnable(true)
                }
            }
            12 -> {
                emitter.resume()
                controller?.resume()
            }
            13, 14 -> {
                emitter.pause()
                controller?.pause()
            }
            15 -> {
                controller?.pause()
            }
            17 -> {
                controller?.clear()
            }
            19 -> {
                controller?.pause()
            }
            88 -> {
                controller?.clear()
            }
        }
    }

    /**
     * The steps run in this order: enable state, then items, then play state, then the seek.
     * Because the seek comes last, collection sees the fresh paused flag. While paused, the
     * position still moves to the player's current one.
     */
    fun refresh() {
        setDanmuEnable(videoPlayer.playerOption.enableDanmu)
        syncDanmuList()

        if (!videoPlayer.isPlaying()) {
            emitter.pause()
            controller?.pause()
        } else {
            emitter.resume()
            controller?.resume()
        }

        seekDanmu(videoPlayer.position)
    }

    /**
     * Does nothing without a controller. Otherwise it forces right-to-left direction and replaces
     * the item view factory with one that builds a bold 20dip TextView with this text and color.
     */
    private fun addDanmuText(text: String, color: Int) {
        if (getController() != null) {
            getController()?.setDirection(Direction.RIGHT_LEFT)
            getController()?.setItemViewFactory(object : ItemViewFactory {
                override fun createView(): TextView {
                    val view = TextView(context)
                    view.setTextColor(color)
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                    view.typeface = Typeface.DEFAULT_BOLD
                    view.text = text
                    return view
                }
            })
        }
    }

    companion object {
        private const val TAG = "DMTextureView"
    }
}
