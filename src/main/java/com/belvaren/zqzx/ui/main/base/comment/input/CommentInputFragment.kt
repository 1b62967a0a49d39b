/*
 * Shows a full-screen dialog where the user types a comment or reply for a target id, with an
 * 800-character counter, a send button and a close area. A caller builds it with newInstance,
 * passes the target and optional parent comment through setData, and may add setReplyType and
 * setCallbacks before calling showComment. setupDialogListeners reads targetId and replyTo, so
 * those must be set before the dialog is shown. A send click runs scheduleSubmit, then
 * LoginChecker, submitComment and sendComment, and finally CommentController. The controller's
 * success or error handler re-enables the send button and forwards the result to the stored
 * callbacks. Unsent text is kept per target id in DraftStore.
 */
package com.belvaren.zqzx.ui.main.base.comment.input

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.lifecycle.ToastUtils
import app.throttle.Throttle
import cn.bratetia.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.ui.dialog.input.InputFragment
import com.belvaren.zqzx.ui.main.base.comment.controller.CommentController
import com.belvaren.zqzx.ui.main.fragment.home.community.dynamic.DynamicDetailActivity
import com.belvaren.zqzx.util.ClipboardUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.LoginChecker
import draft.DraftStore
import sk.VideoUtils

@Suppress("unused")
class CommentInputFragment : InputFragment() {
    private var inputEditText: EditText? = null
    private var sendButton: TextView? = null
    private var closeArea: ViewGroup? = null
    private var countView: TextView? = null

    private var customHint: String? = null
    private var draftText: String? = null
    /**
     * Keys the DraftStore entry and is sent to the controller; it stays 0 until setData is called.
     */
    private var targetId = 0L
    /**
     * When null, parent comment id 0 is sent and the hint falls back to the generic text.
     */
    private var replyTo: CommentBody? = null
    private var fromHome = false
    /**
     * Forwarded only on the addComment2 path; the community path ignores it.
     */
    private var replyType = 0
    private val maxLength = 800
    private var onSuccessCallback: ((CommentBody) -> Unit)? = null
    private var onErrorCallback: ((Throwable?) -> Unit)? = null

    private val controller = CommentController(lifecycle)

    /**
     * 构建输入框提示文本
     * 优先使用 customHint，否则根据 replyTo 和 fromHome 生成默认提示
     */
    private fun buildHint(): String = when {
        !customHint.isNullOrEmpty() -> customHint!!
        // With no reply nickname, the hint is B1 or A1 depending on fromHome; otherwise the
        // nickname is formatted into B9 or A9, for example A9 when fromHome is false.
        replyTo?.userInfo?.nickname.isNullOrEmpty() ->
            getString(if (fromHome) R.string.B1 else R.string.A1)

        else -> {
            val res = if (fromHome) R.string.B9 else R.string.A9
            getString(res, replyTo?.userInfo?.nickname)
        }
    }

    fun getReplyType(): Int = replyType

    override fun getLayoutResId(): Int {
        return R.layout.A1
    }

    /**
     * 获取输入框主题样式，用于 setWindowAnimations
     */
    private fun getThemeStyle(): Int = R.style.b0

    companion object {
        fun newInstance(isNew: Boolean = false): CommentInputFragment =
            CommentInputFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("key_comment_input_new", isNew)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.t)
        // Falls back to false when the "HOME" argument is absent.
        fromHome = arguments?.getBoolean("HOME") ?: false
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        // The field is cleared on every dismissal, so a draft has to be written to DraftStore
        // before dismiss, as the close area and back key do.
        inputEditText?.setText("")
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current text under the key "EditText", which setupDialogListeners reads back;
        // the view must already be bound or the non-null assertion throws.
        outState.putString(EditText::class.java.simpleName, inputEditText!!.text.toString())
    }

    override fun onViewBound(bindSource: View) {
        super.onViewBound(bindSource)
        closeArea = bindSource.findViewById(R.id.Z2)
        inputEditText = bindSource.findViewById(R.id.T3)
        sendButton = bindSource.findViewById(R.id.T2)
        countView = bindSource.findViewById(R.id.j3)
    }

    override fun onShow(dialog: android.content.DialogInterface?) {
        super.onShow(dialog)
    }

    override fun onStart() {
        super.onStart()
        //设置dilog宽度
        val window = dialog!!.window
        window?.let {
            it.setWindowAnimations(getThemeStyle())
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The counter is refreshed here so that restored text shows its real length against 800 as
        // soon as the dialog appears.
        applyStatusBarPadding(inputEditText)
        countView!!.text = requireActivity().getString(
            R.string.c4,
            inputEditText!!.text.toString().length, maxLength
        )
    }

    override fun onStop() {
        super.onStop()
        // Padding is cleared both here and in dismiss, so the decor view does not keep status-bar
        // padding after the dialog goes away.
        clearDecorViewPadding()
    }

    fun setData(id: Long, reply: CommentBody? = null) {
        targetId = id
        replyTo = reply
    }

    override fun dismiss() {
        clearDecorViewPadding()
        super.dismiss()
    }

    fun setReplyType(replyType: Int) {
        this.replyType = replyType
    }

    fun setCallbacks(onSuccess: (CommentBody) -> Unit, onError: (Throwable?) -> Unit) {
        onSuccessCallback = onSuccess
        onErrorCallback = onError
    }

    fun showComment(fragmentManager: FragmentManager) {
        show(fragmentManager, "comment")
        VideoUtils.interruptCurrentFocus()
    }

    override fun isImmersionBarEnabled(): Boolean = false

    override fun handleBackKey(): Boolean {
        // Saves the current text as the draft for targetId and returns false, so the back event is
        // not reported as consumed.
        DraftStore.getDrafts()[targetId] = inputEditText?.text.toString()
        return false
    }

    override fun setupImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init()
    }

    override fun setupDialogListeners(savedInstanceState: Bundle?) {
        super.setupDialogListeners(savedInstanceState)
        setupImmersionBar()

        sendButton!!.setEnabled(false)
        // Removing the draft means it is restored only once; the send button starts disabled and
        // is enabled only when the draft is non-empty.
        draftText = DraftStore.getDrafts().remove(targetId) as String?
        if (!TextUtils.isEmpty(draftText)) {
            inputEditText!!.setText(draftText)
            if (!TextUtils.isEmpty(draftText)) {
                sendButton!!.setEnabled(true)
            }
        }
        inputEditText!!.requestFocus()
        inputEditText!!.hint = buildHint()
        inputEditText!!.maxEms = maxLength
        // Appends a length cap to any existing filters, so typed or pasted text beyond 800
        // characters is cut off.
        inputEditText!!.filters = inputEditText!!.filters + InputFilter.LengthFilter(maxLength)
        ClipboardUtils.bindEditText(inputEditText)
        inputEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                countView!!.text =
                    requireActivity().getString(R.string.c4, s.length, maxLength)
                // Deleting the last character disables send again, and any non-empty text enables
                // it.
                sendButton!!.setEnabled(s.length != 0)
            }
        })
        applyStatusBarPadding(inputEditText)
        sendButton!!.setOnClickListener { view: View ->
            scheduleSubmit(view)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        closeArea!!.setOnClickListener { view: View? ->
            if (Throttle.isThrottled(view!!.id)) {
                CdpAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            // The text is saved before dismiss because onDismiss clears the field.
            DraftStore.getDrafts()[targetId] = inputEditText?.text.toString()
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        // This runs after the watcher is attached, so the counter and send button follow the
        // restored text, which replaces any draft set above.
        if (savedInstanceState != null) inputEditText!!.setText(savedInstanceState.getString(EditText::class.java.simpleName))
    }

    /**
     * 点击发送：防重复点击，清理 padding 后交由 LoginChecker 执行 submitComment()
     */
    private fun scheduleSubmit(view: View?) {
        // Throttling is keyed on the clicked view's id, so repeated taps inside the throttle
        // window do nothing.
        if (Throttle.isThrottled(view?.id)) return
        clearDecorViewPadding()
        LoginChecker.runAfterLoginWithPreRead({
            submitComment()
        }, canCommit)
    }

    private fun submitComment() {
        // Checks the network first, then rejects empty text; the button is disabled only after a
        // request has been issued, and either result handler re-enables it.
        if (!App.isNetConnected()) {
            showPromptMsg(R.string.u6)
            return
        }
        val content = inputEditText?.text?.toString()
        if (content.isNullOrEmpty()) {
            ToastUtils.show(R.string.b4)
            return
        }
        sendComment(content)
        sendButton!!.setEnabled(false)
    }

    /**
     * 根据当前 Activity 类型选择评论接口
     */
    private fun sendComment(content: String) {
        // Inside DynamicDetailActivity the community endpoint is used; elsewhere addComment2 also
        // receives replyType, and a top-level comment passes parent id 0.
        if (requireActivity() is DynamicDetailActivity) {
            controller.addCommunityComment(targetId, content, replyTo?.commentId ?: 0L,
                { onReplySuccess(it) }, { onReplyError(it) })
        } else {
            controller.addComment2(targetId, content, replyTo?.commentId ?: 0L, replyType,
                { onCommentSuccess(it) }, { onCommentError(it) })
        }
    }

    /**
     * 动态回复发送成功：恢复按钮、回调、提示、关闭弹窗
     */
    private fun onReplySuccess(item: CommentBody) {
        sendButton!!.setEnabled(true)
        onSuccessCallback?.invoke(item)
        ToastUtils.show(R.string.c9)
        // The draft was already removed when the dialog opened, and dismiss clears the field, so
        // after a successful send no text is left for this target.
        dismiss()
    }

    /**
     * 动态回复发送失败：恢复按钮、回调错误
     */
    private fun onReplyError(e: ApiException?) {
        // The dialog stays open with the typed text so the user can retry; the message shown may
        // be null.
        ToastUtils.showMessage(e?.message)
        sendButton!!.setEnabled(true)
        onErrorCallback?.invoke(e)
    }

    /**
     * 评论发送成功：恢复按钮、回调、提示、关闭弹窗
     */
    private fun onCommentSuccess(item: CommentBody) {
        sendButton!!.setEnabled(true)
        onSuccessCallback?.invoke(item)
        ToastUtils.show(R.string.c9)
        dismiss()
    }

    /**
     * 评论发送失败：恢复按钮、回调错误
     */
    private fun onCommentError(e: ApiException?) {
        // As with replies, the text is kept and the send button is enabled again for another
        // attempt.
        ToastUtils.showMessage(e?.message)
        sendButton!!.setEnabled(true)
        onErrorCallback?.invoke(e)
    }
}
