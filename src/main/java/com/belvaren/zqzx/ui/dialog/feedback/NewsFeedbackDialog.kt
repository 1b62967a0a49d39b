/*
 * A bottom-anchored dialog that lists tags for one content item and lets the user report a dislike
 * with one of them. newInstance stores the id and the list in arguments, and onViewBound creates
 * the binding. setupDialogListeners reads the arguments, dismisses the dialog if data is missing,
 * and connects the adapter to a DislikeClickListener, which calls back into controller, dismiss
 * and successCallback.
 */
package com.belvaren.zqzx.ui.dialog.feedback

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialogFragment
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.databinding.DialogNewsFeedbackBinding

class NewsFeedbackDialog : CompatDialogFragment() {

    companion object {
        const val REC_DATA_KEY = "recData"

        fun newInstance(contId: Long, recTagList: ArrayList<RecTagBody>): NewsFeedbackDialog {
            val args = Bundle()
            // This literal key is repeated in setupDialogListeners, and the two must stay
            // identical.
            args.putLong("key_cont_id", contId)
            args.putSerializable(REC_DATA_KEY, recTagList)
            val fragment = NewsFeedbackDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * It is lazy, so it is built with this fragment's lifecycle on first use, which is the first
     * tag tap.
     */
    val controller by lazy { FeedbackController(lifecycle) }

    /**
     * Runs only after a successful dislike, right after dismiss. Assign it before showing the
     * dialog.
     */
    var successCallback: (() -> Unit)? = null

    override fun onViewBound(view: View?) {
        super.onViewBound(view)
        // The binding must be assigned here before setupDialogListeners reads it. view!! throws if
        // a null view is passed.
        binding = DialogNewsFeedbackBinding.bind(view!!)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_news_feedback
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_animation)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM)
            // BOTTOM gravity with full width and wrap-content height pins the panel to the bottom
            // edge of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    lateinit var binding: DialogNewsFeedbackBinding

    override fun setupDialogListeners(savedInstanceState: Bundle?) {
        super.setupDialogListeners(savedInstanceState)
        // getLong returns 0 for a missing key, and missing arguments also give 0. So an id of 0 is
        // treated as absent and dismisses the dialog.
        val contId = arguments?.getLong("key_cont_id") ?: 0L
        // The cast returns null for a missing entry but throws ClassCastException for any
        // non-ArrayList value.
        val recTags: ArrayList<RecTagBody>? =
            arguments?.getSerializable(REC_DATA_KEY) as ArrayList<RecTagBody>?
        if (contId == 0L || recTags == null) {
            dismiss();
            return
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = NewsFeedbackAdapter(recTags)
        binding.recyclerView.adapter = adapter
        // The adapter and the listener share one list instance, so a tapped position indexes the
        // same tag that was shown.
        adapter.itemClickListener = DislikeClickListener(recTags, this, contId)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "NewsFeedbackDialog")
    }
}
