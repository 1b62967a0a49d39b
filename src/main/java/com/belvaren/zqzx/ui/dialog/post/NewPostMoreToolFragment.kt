/*
 * Builds a bottom sheet of text rows in code, choosing the rows from the arguments that
 * newInstance writes. The host acts through the callback. The collect row keeps the sheet open and
 * relabels itself from the host's answer. The pip and delete rows call the host and then close the
 * sheet. The report row opens feedback itself and closes the sheet. Cancel is always the last row.
 */
package com.belvaren.zqzx.ui.dialog.post

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.constants.RouterUtils
import com.belvaren.zqzx.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * The "more" sheet of an article, a video or a post: favourite, small-window play, report and
 * delete, each shown only where it applies. The host answers through [PostToolCallback].
 */
class NewPostMoreToolFragment : BottomSheetDialogFragment() {

    /**
     * Only doCollect must be implemented. The other two default to doing nothing, so a host that
     * lacks those features can ignore them.
     */
    interface PostToolCallback {
        /**
         * isFavorite is the state before the tap; the host passes the resulting state to
         * refreshFavorite.
         */
        fun doCollect(isFavorite: Boolean, refreshFavorite: (Boolean) -> Unit)

        /** Small-window play; nothing unless the host does it. */
        fun doOpenPid() {}

        /** Deleting the host's own post; nothing unless the host does it. */
        fun delete() {}
    }

    /**
     * Held only in memory, so it must be set again after the fragment is recreated. A null
     * callback makes the pip, delete and collect taps do nothing on the host side.
     */
    private var callback: PostToolCallback? = null
    /**
     * Copied from the arguments on each onCreateView, then changed by the host's doCollect
     * answers.
     */
    private var favorite = false
    /**
     * Stays null when the collect row is hidden, so the refresh lambda does nothing in that case.
     */
    private var favoriteView: TextView? = null

    fun setCallback(callback: PostToolCallback?) {
        this.callback = callback
    }

    fun setToolCallback(callback: PostToolCallback?) = setCallback(callback)

    fun setPostToolCallback(callback: PostToolCallback?) = setCallback(callback)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        favorite = args.getBoolean(KEY_FAVORITE)
        val contId = args.getLong(KEY_CONT_ID)
        val root = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        if (!args.getBoolean(KEY_HIDE_COLLECT)) {
            // The label shows the current state. For example, favorite true shows t1 and false
            // shows q1, and the lambda below keeps the same mapping.
            favoriteView = addRow(root, if (favorite) R.string.t1 else R.string.q1) {
                // Passes the state from before the tap. The sheet stays open so the relabel can be
                // seen.
                callback?.doCollect(favorite) { result ->
                    favorite = result
                    favoriteView?.setText(if (result) R.string.t1 else R.string.q1)
                }
            }
        }
        // Small-window play is offered only for a video that is not vertical. For example, isVideo
        // true with isVertical true shows no row.
        if (args.getBoolean(KEY_IS_VIDEO) && !args.getBoolean(KEY_IS_VERTICAL)) {
            addRow(root, R.string.more_tool_pip) {
                callback?.doOpenPid()
                dismiss()
            }
        }
        if (args.getBoolean(KEY_SHOW_REPORT)) {
            addRow(root, R.string.more_tool_report) {
                // The content id goes to the feedback page as a string.
                RouterUtils.openFeedbackWithContent("3", contId.toString())
                dismiss()
            }
        }
        if (args.getBoolean(KEY_CAN_DELETE)) {
            addRow(root, R.string.more_tool_delete) {
                callback?.delete()
                dismiss()
            }
        }
        // Always added, even when every optional row is hidden.
        addRow(root, R.string.cancel) { dismiss() }
        return root
    }

    private fun addRow(root: LinearLayout, textRes: Int, onClick: () -> Unit): TextView {
        // Each row is 52 dp tall. For example, a density of 3.0 gives 156 px.
        val height = (52 * resources.displayMetrics.density).toInt()
        val row = TextView(root.context).apply {
            setText(textRes)
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(0xFF222222.toInt())
            // The action runs before the click is tracked, so a row that dismisses the sheet is
            // still tracked on its own view.
            setOnClickListener {
                onClick()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
        root.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        return row
    }

    companion object {
        private const val KEY_CONT_ID = "key_cont_id"
        private const val KEY_FAVORITE = "key_favorite"
        private const val KEY_HIDE_COLLECT = "key_hide_collect"
        private const val KEY_IS_VIDEO = "key_is_video"
        private const val KEY_SHOW_REPORT = "key_show_report"
        private const val KEY_CAN_DELETE = "key_can_delete"
        private const val KEY_IS_VERTICAL = "key_is_vertical"

        /**
         * Report defaults to shown, and the other optional rows default to hidden. Every flag is
         * stored in the arguments, so the sheet rebuilds the same rows after recreation.
         */
        @JvmStatic
        fun newInstance(
            contId: Long,
            favorite: Boolean,
            hideCollect: Boolean = false,
            isVideo: Boolean = false,
            showReport: Boolean = true,
            canDelete: Boolean = false,
            isVertical: Boolean = false,
        ): NewPostMoreToolFragment = NewPostMoreToolFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_CONT_ID, contId)
                putBoolean(KEY_FAVORITE, favorite)
                putBoolean(KEY_HIDE_COLLECT, hideCollect)
                putBoolean(KEY_IS_VIDEO, isVideo)
                putBoolean(KEY_SHOW_REPORT, showReport)
                putBoolean(KEY_CAN_DELETE, canDelete)
                putBoolean(KEY_IS_VERTICAL, isVertical)
            }
        }
    }
}
