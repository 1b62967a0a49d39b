/*
 * Builds and shows modal dialogs, each on a new CompatDialog with style R.style.u and a freshly
 * inflated view binding. Each method wires its button listeners first and calls show last. The
 * confirm callbacks receive the dialog and decide themselves whether to dismiss it. Nothing is
 * shared between calls except the stateless ColorLinkSpan class, which colours the privacy-policy
 * names in showPrivacyDialog.
 */
package com.belvaren.zqzx.util

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import cn.jiguang.verifysdk.api.PrivacyBean
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialog
import com.belvaren.zqzx.databinding.DialogCommonBinding
import com.belvaren.zqzx.databinding.DialogCommonWithTitleBinding
import com.belvaren.zqzx.databinding.DialogIosNormalBinding

object DialogUtils {

    fun showCommonDialog(
        context: Context,
        message: String?,
        title: String?,
        onConfirm: ((dialog: CompatDialog) -> Unit)? = null,
        showCancel: Boolean = true,
    ) {
        val dialog = CompatDialog(context, R.style.u)
        val layoutInflater = LayoutInflater.from(context)
        val viewBinding = DialogCommonBinding.inflate(layoutInflater)
        dialog.setContentView(viewBinding.root)
        dialog.setCanceledOnTouchOutside(false)

        //显示cancel
        viewBinding.cancel.visibility = if (showCancel) View.VISIBLE else View.GONE

        viewBinding.cancel.setOnClickListener {
            //取消
            dialog.dismiss()
        }
        viewBinding.close.setOnClickListener {
            //关闭
            dialog.dismiss()
        }
        // The ok button never dismisses here, so with a null onConfirm it does nothing, and only
        // cancel or close can end the dialog.
        viewBinding.ok.setOnClickListener {
            //确定
            onConfirm?.invoke(dialog)
        }
        //message
        if (message.isNullOrEmpty()) {
            viewBinding.tvMessage.visibility = View.GONE
        } else {
            viewBinding.tvMessage.text = message
        }

        if (title.isNullOrEmpty()) {
            viewBinding.tvTitle.visibility = View.GONE
        } else {
            viewBinding.tvTitle.text = title
        }

        dialog.show()
    }

    /**
     * 显示一个带「取消」和「确定」两个选择按钮的对话框。
     */
    @JvmStatic
    fun showTwoButtonDialog(
        context: Context,
        msg: String,
        okText: CharSequence? = null,
        cancelText: CharSequence? = null,
        cancelable: Boolean = true,
        onCancel: ((dialog: CompatDialog) -> Unit)? = null,
        onOk: ((dialog: CompatDialog) -> Unit)? = null,
    ) {
        // The cancelable flag only feeds setCanceledOnTouchOutside; setCancelable is not called
        // here.
        val dialog = CompatDialog(context, R.style.u)
        val layoutInflater = LayoutInflater.from(context)
        val viewBinding = DialogIosNormalBinding.inflate(layoutInflater)
        dialog.setContentView(viewBinding.root)
        dialog.setCanceledOnTouchOutside(cancelable)
        viewBinding.message.text = msg

        // A null text keeps whatever label the layout itself defines.
        if (okText != null) {
            viewBinding.ok.text = okText
        }
        if (cancelText != null) {
            viewBinding.cancel.text = cancelText
        }

        // A supplied onCancel or onOk replaces the default dismiss, so that callback must dismiss
        // the dialog itself if it should close.
        viewBinding.cancel.setOnClickListener {
            if (onCancel == null) {
                //取消
                dialog.dismiss()
            } else {
                onCancel.invoke(dialog)
            }
        }
        //确定
        viewBinding.ok.setOnClickListener {
            if (onOk == null) {
                dialog.dismiss()
            } else {
                onOk.invoke(dialog)
            }
        }
        dialog.show()
    }


    fun showTitledDialog(
        context: Context,
        builder: SpannableStringBuilder?,
        title: String?,
    ) {
        val dialog = CompatDialog(context, R.style.u)
        val layoutInflater = LayoutInflater.from(context)
        val viewBinding = DialogCommonWithTitleBinding.inflate(layoutInflater)
        dialog.setContentView(viewBinding.root)
        dialog.setCanceledOnTouchOutside(false)

        // Both buttons only dismiss the dialog, so it has no result callback.
        viewBinding.cancel.setOnClickListener {
            //取消
            dialog.dismiss()
        }
        viewBinding.ok.setOnClickListener {
            //确定
            dialog.dismiss()
        }

        //message
        viewBinding.tvTitle.text = title
        viewBinding.tvMessage.text = builder
        dialog.show()
    }

    fun showPrivacyDialog(
        context: Context?,
        list: List<PrivacyBean?>?,
        onOk: ((dialog: CompatDialog) -> Unit)? = null
    ) {
        // A null context shows nothing and returns without error.
        context?.let {
            val dialog = CompatDialog(it, R.style.u)
            val layoutInflater = LayoutInflater.from(it)
            val viewBinding = DialogCommonBinding.inflate(layoutInflater)
            dialog.setContentView(viewBinding.root)
            dialog.setCanceledOnTouchOutside(false)
            viewBinding.cancel.visibility = View.GONE
            viewBinding.close.setOnClickListener {
                //关闭
                dialog.dismiss()
            }
            // As in showCommonDialog, ok does not dismiss; onOk must do it.
            viewBinding.ok.setOnClickListener {
                //确定
                onOk?.invoke(dialog)
            }
            viewBinding.tvTitle.setText(R.string.B5)
            viewBinding.ok.setText(R.string.a0)
            viewBinding.tvMessage.gravity = Gravity.CENTER_HORIZONTAL
            viewBinding.tvMessage.setTextColor(ContextCompat.getColor(it, R.color.p))

            val spannableBuilder = SpannableStringBuilder()
            val color = ContextCompat.getColor(it, R.color.j0)
            // For names A, B, C the text becomes "《A》\n《B》和《C》": the first entry carries a newline
            // inside its span, and "和" follows the second. A null or empty list leaves the message
            // blank, but the dialog is still shown.
            list?.forEachIndexed { index, bean ->
                // 遇到空条目时直接放弃显示对话框
                bean ?: return
                val str = "《" + bean.name + "》" + if (index == 0) "\n" else ""
                val spannableString = SpannableString(str)

                val colorLinkSpan = ColorLinkSpan(color)
                spannableString.setSpan(colorLinkSpan, 0, str.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableBuilder.append(spannableString)
                if (index == 1) {
                    spannableBuilder.append("和")
                }
            }
            viewBinding.tvMessage.text = spannableBuilder
            dialog.show()
        }
    }

    /**
     * The span is clickable in type only; it is used to give the text a link colour without an
     * underline.
     */
    class ColorLinkSpan(private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            // 仅用于着色，不处理点击
        }

        /**
         * The super call runs first because ClickableSpan applies the paint's link colour and an
         * underline, which the next two lines then override.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
        }
    }
}
