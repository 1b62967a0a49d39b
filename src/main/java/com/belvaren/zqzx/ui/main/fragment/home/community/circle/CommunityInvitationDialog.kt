/*
 * Dialog that takes an invitation code and joins a circle through
 * CircleHomePagePresenter.followCircle. show() creates it with the circle id in its arguments and
 * an onJoined callback, and refuses when state is saved or the tag is already present. Typing
 * enables the join button; the button or the keyboard's Done submits. While the request runs the
 * field and button are disabled; success dismisses and then invokes onJoined, failure re-enables
 * input and shows a toast. Every close path and every user change sets dismissed and clears the
 * presenter's disposables, and canUpdateUi gates the callbacks so late responses leave a closed
 * dialog or another user's session alone.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.circle

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentManager
import app.lifecycle.ToastUtils
import app.user.UserManager
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialogFragment
import com.belvaren.zqzx.databinding.DialogCommunityInvitationBinding

class CommunityInvitationDialog : CompatDialogFragment(), UserManager.UserStateListener {

    /**
     * Set in onViewBound and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    private var binding: DialogCommunityInvitationBinding? = null

    private val presenter: CircleHomePagePresenter by lazy { CircleHomePagePresenter(lifecycle) }

    /**
     * User id at creation; canUpdateUi requires it to still match.
     */
    private var currentUserId: String? = null

    /**
     * Set only by show() and cleared in onDismiss.
     */
    private var onJoined: (() -> Unit)? = null

    /**
     * Set on every close path; once true, canUpdateUi rejects all further UI updates.
     */
    private var dismissed = false

    /**
     * True while a join request is pending; blocks resubmission and keeps the join button
     * disabled.
     */
    private var joining = false

    override fun getLayoutResId(): Int {
        return R.layout.w0
    }

    override fun onViewBound(bindSource: View) {
        binding = DialogCommunityInvitationBinding.bind(bindSource)
    }

    override fun getDimAmount(): Float {
        return 0.6F
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        UserManager.unregisterStateListener(this)
        super.onDestroy()
    }

    override fun dismiss() {
        dismissed = true
        // The same clearing happens in onDismiss, onCancel, onDestroyView and on a user change, so
        // no close path leaves a request delivering results.
        presenter.disposables.clear()
        super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissed = true
        presenter.disposables.clear()
        onJoined = null
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        dismissed = true
        presenter.disposables.clear()
        super.onCancel(dialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // Transparent background and wrap-content size; adjust-resize lets the window resize
            // when the keyboard shows.
            window.setBackgroundDrawable(ColorDrawable(0))
            val size = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setLayout(size, size)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.u)
        currentUserId = UserManager.getUserId2()
        // Paired with unregisterStateListener in onDestroy.
        UserManager.registerStateListener(this)
    }

    override fun onDestroyView() {
        dismissed = true
        presenter.disposables.clear()
        binding = null
        super.onDestroyView()
    }

    override fun setupDialogListeners(savedInstanceState: Bundle?) {
        super.setupDialogListeners(savedInstanceState)
        binding?.let {
            it.cancel.setOnClickListener { dismiss() }
            it.invitationCode.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updateJoinButton()
                }

            })
            it.join.setOnClickListener {
                submitInvitation()
            }
            it.invitationCode.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitInvitation()
                    true
                } else {
                    false
                }
            }
            updateJoinButton()
        }
    }

    /**
     * Any login or logout closes the dialog. Dismissal is posted to the view, and isAdded is
     * checked again because the fragment may be gone by then.
     */
    override fun userStateChange(loggedIn: Boolean) {
        dismissed = true
        joining = false
        presenter.disposables.clear()
        binding?.root?.post {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }
    }

    // True while the dialog is still shown for the same user that opened it.
    private fun canUpdateUi(requireShowing: Boolean = true): Boolean {
        return !dismissed &&
                isAdded &&
                (!requireShowing || dialog?.isShowing == true) &&
                activity?.isFinishing == false &&
                activity?.isDestroyed == false &&
                currentUserId == UserManager.getUserId2()
    }

    private fun submitInvitation() {
        val binding = this.binding
        // Ignores taps with no view, on a closing dialog, or while a join is pending.
        if (binding == null || !canUpdateUi() || joining) {
            return
        }
        val invitationCode = binding.invitationCode.text
        // Whitespace-only input is rejected, matching the rule in updateJoinButton.
        if (invitationCode.isNullOrEmpty() || invitationCode.toString().isBlank()) {
            return
        }
        // A missing id reads as 0 and aborts the submission.
        val contId = arguments?.getLong("key_cont_id") ?: 0L
        if (contId == 0L) {
            return
        }
        joining = true
        // Input is re-enabled only in onJoinError, because success dismisses the dialog.
        binding.invitationCode.isEnabled = false
        updateJoinButton()
        presenter.followCircle(
            contId,
            true,
            binding.invitationCode.text.toString(),
            doOn = {
                onJoinSuccess()
            }, doOnError = { throwable ->
                onJoinError(binding, throwable)
            })
    }

    private fun onJoinSuccess() {
        // The window may be hidden while the app is in the background, so isShowing is not required here.
        if (!canUpdateUi(requireShowing = false)) {
            return
        }
        // onDismiss clears onJoined, so it is read before dismissing and invoked after it.
        val listener = onJoined
        // Marking dismissed first makes canUpdateUi reject any callback arriving during dismissal.
        dismissed = true
        dismissAllowingStateLoss()
        listener?.invoke()
    }

    private fun onJoinError(binding: DialogCommunityInvitationBinding, throwable: ApiException) {
        if (!canUpdateUi()) {
            return
        }
        joining = false
        binding.invitationCode.isEnabled = true
        updateJoinButton()
        // Falls back to R.string.s6 when the exception has no message.
        ToastUtils.show(throwable.message ?: getString(R.string.s6))
    }

    private fun updateJoinButton() {
        binding?.let {
            // The button is enabled only when no join is pending and the field has non-blank text.
            val enabled = !joining && !it.invitationCode.text.isNullOrEmpty() && !it.invitationCode.text.toString().isBlank()
            it.join.isEnabled = enabled
            it.join.alpha = if (enabled) {
                1F
            } else {
                0.5F
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "CommunityInvitationDialog"

        fun show(fragmentManager: FragmentManager, contId: Long, onJoined: () -> Unit) {
            // Showing after state is saved would commit a transaction after onSaveInstanceState,
            // so it returns without showing.
            if (fragmentManager.isStateSaved) {
                return
            }
            // At most one dialog exists under FRAGMENT_TAG per manager.
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) {
                return
            }
            val dialog = CommunityInvitationDialog()
            val arguments = Bundle()
            arguments.putLong("key_cont_id", contId)
            dialog.arguments = arguments
            dialog.onJoined = onJoined
            // showNow commits synchronously, so an immediate second show() finds the tag and
            // returns.
            dialog.showNow(fragmentManager, FRAGMENT_TAG)
        }
    }

}
