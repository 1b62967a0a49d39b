/*
 * Shows the full-screen article tools dialog, whose main job is a favorite toggle, plus close,
 * cancel and feedback entries. The favorite state starts from the arguments packed by newInstance.
 * A UserStatePresenter refreshes it through onUserStateLoaded, and the target fragment, acting as
 * ToolCallback, changes it again after each toggle. Every path ends in updateFavoriteState, which
 * keeps the collected flag, icon and label in step.
 */
package com.belvaren.zqzx.ui.dialog.post

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.constants.RouterUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialogFragment
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic

/**
 * 更多弹窗
 */
class PostMoreToolFragment : CompatDialogFragment(), PostDialogContract.UserStateView {
    var favoriteIcon: ImageView? = null
    var favoriteText: TextView? = null
    var favoriteLayout: LinearLayout? = null
    var cancelText: TextView? = null
    private var presenter: UserStatePresenter? = null

    private var contId: String? = null
    /**
     * Current favorite state; toggleFavorite sends it to the callback, so it has to follow every
     * change shown on screen.
     */
    private var collected = false

    var showFontSize = false
    private var showQrShare = false
    private var showSpecialQrShare = false

    private var closeView: View? = null
    private var shareView: View? = null

    var visible = true
    /**
     * Set only in setupDialogListeners from targetFragment; it stays null when the target does not
     * implement ToolCallback, and favorite clicks then do nothing.
     */
    private var listener: ToolCallback? = null

    private fun dismissDialog(v: View) {
        dismiss()
    }

    private fun toggleFavorite(v: View) {
        if (null != listener) {
            // The current state goes out and the callback returns the new one; for example, true
            // in and false back flips the icon and label to the not-favorite form.
            listener!!.requestFavorite(collected) { result: Boolean -> updateFavoriteState(result) }
        }
    }

    private fun reportAndDismiss(v: View) {
        // Opens feedback with the literal "3" and this article's id, then closes the dialog.
        RouterUtils.openFeedbackWithContent("3", contId)
        dismiss()
    }

    /**
     * Both views are dereferenced with !!, so this must not run before onViewBound has assigned
     * them.
     */
    private fun updateFavoriteState(isFavorite: Boolean) {
        collected = isFavorite
        favoriteIcon!!.setImageResource(if (isFavorite) R.drawable.T6 else R.drawable.U6)
        favoriteText!!.setText(
            if (isFavorite) R.string.t1 else R.string.q1
        )
    }

    fun updateCollected(isFavorite: Boolean) {
        updateFavoriteState(isFavorite)
    }

    override fun onViewBound(bindSource: View) {
        super.onViewBound(bindSource)
        favoriteIcon = bindSource.findViewById(R.id.m2)
        favoriteText = bindSource.findViewById(R.id.p2)
        favoriteLayout = bindSource.findViewById(R.id.j2)
        cancelText = bindSource.findViewById(R.id.Z0)
        closeView = bindSource.findViewById(R.id.c3)
        shareView = bindSource.findViewById(R.id.m4)
        cancelText!!.setOnClickListener { v: View ->
            dismissDialog(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        closeView!!.setOnClickListener { v: View ->
            dismissDialog(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        favoriteLayout!!.setOnClickListener { v: View ->
            toggleFavorite(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        shareView!!.setOnClickListener { v: View ->
            reportAndDismiss(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.W1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.t)
        contId = arguments?.getString(KEY_CONT_ID)
        // The elvis fallbacks cover a missing arguments bundle; a missing key already reads as
        // false from getBoolean.
        collected = arguments?.getBoolean(KEY_IS_COLLECTED) ?: false
        showFontSize = arguments?.getBoolean(KEY_SHOW_FONT_SIZE) ?: false
        showQrShare = arguments?.getBoolean(KEY_SHOW_QR_SHARE) ?: false
        showSpecialQrShare = arguments?.getBoolean(KEY_SHOW_SPECIAL_QR_SHARE) ?: false
        // The presenter answers through onUserStateLoaded and is unsubscribed in onDestroyView.
        presenter = UserStatePresenter(this)
        presenter!!.loadUserState(contId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter!!.unSubscribe()
    }

    override fun onStart() {
        super.onStart()
        // dialog!! assumes onStart runs while the dialog exists. The -1 values in setLayout are
        // MATCH_PARENT, and the transparent background lets the layout draw over the whole screen.
        val window = dialog!!.window
        if (null != window) {
            window.setWindowAnimations(R.style.a0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(-1, -1)
        }
    }

    override fun setupImmersionBar() {
        immersionBar.init()
    }

    override fun setupDialogListeners(savedInstanceState: Bundle?) {
        super.setupDialogListeners(savedInstanceState)
        val parent = targetFragment
        if (parent is ToolCallback) {
            listener = parent
        }
        // Pushes the state from the arguments onto the views, so the first frame matches collected
        // before the presenter answers.
        updateFavoriteState(collected)
    }

    override fun onUserStateLoaded(collected: Boolean) {
        updateCollected(collected)
    }

    /**
     * The target fragment implements this to perform the favorite change. It receives the current
     * state and must report the resulting state through the Consumer.
     */
    interface ToolCallback {
        fun requestFavorite(isCollected: Boolean, callback: Consumer<Boolean>)
    }

    companion object Factory {
        private const val KEY_CONT_ID = "key_cont_id"
        private const val KEY_IS_COLLECTED = "key_is_collected"
        private const val KEY_SHOW_FONT_SIZE = "key_show_font_size"
        private const val KEY_SHOW_QR_SHARE = "key_show_qr_share"
        private const val KEY_SHOW_SPECIAL_QR_SHARE = "key_show_special_qr_share"

        @JvmStatic
        fun newInstance(
            contId: String?,
            isCollected: Boolean,
            showFontSize: Boolean,
            showQrShare: Boolean = false,
            showSpecialQrShare: Boolean = false
        ): PostMoreToolFragment {
            val args = Bundle()
            args.putString(KEY_CONT_ID, contId)
            args.putBoolean(KEY_IS_COLLECTED, isCollected)
            args.putBoolean(KEY_SHOW_FONT_SIZE, showFontSize)
            args.putBoolean(KEY_SHOW_QR_SHARE, showQrShare)
            args.putBoolean(KEY_SHOW_SPECIAL_QR_SHARE, showSpecialQrShare)
            val fragment = PostMoreToolFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
