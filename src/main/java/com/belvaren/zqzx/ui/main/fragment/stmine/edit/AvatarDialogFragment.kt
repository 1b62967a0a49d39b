/*
 * Presents a full-screen dialog with a transparent window background for avatar actions and
 * reports taps back to the host through ActionListener rather than acting on them itself.
 * newInstance stores the crop flag and the dialog type in the fragment arguments. onViewBound
 * wires throttled click handlers, and setupDialogListeners then reads the arguments and reveals
 * the confirm button for the "user" type. When no listener is set, the action rows fall back to
 * dismissing the dialog, while the avatar, cancel and delete taps only dismiss it.
 */
package com.belvaren.zqzx.ui.main.fragment.stmine.edit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.github.chrisbanes.photoview.PhotoView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialogFragment
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.util.BundleUtils
import app.throttle.Throttle

class AvatarDialogFragment : CompatDialogFragment() {
    var confirmButton: Button? = null
    var avatarView: PhotoView? = null
    var previewContainer: FrameLayout? = null

    // 是否为 user 类型弹窗
    private var isUserType = false
    private var isCropImage = false // 是否裁剪


    private var takePhotoView: View? = null
    private var albumView: View? = null
    private var cancelView: View? = null
    private var deleteView: View? = null


    /**
     * Receives the ACTION_* codes. The host must dismiss the dialog itself inside onAction,
     * because the handlers here dismiss only when this is null.
     */
    var listener: ActionListener? = null

    /**
     * Read from the arguments only for the "user" type. It stays null for other types or when the
     * key is absent.
     */
    private var uploadImage: ImageObject? = null // 上传图片的类型

    // 弹出框类型，不同的类型弹出框不一样
    private var dialogType: String? = null

    override fun getLayoutResId(): Int = R.layout.dialog_avatar

    override fun onViewBound(bindSource: View) {
        super.onViewBound(bindSource)
        confirmButton = bindSource.findViewById(R.id.btn_confirm)
        avatarView = bindSource.findViewById(R.id.av_avatar)
        previewContainer = bindSource.findViewById(R.id.av_preview)

        takePhotoView = bindSource.findViewById(R.id.tv_take_photo)
        albumView = bindSource.findViewById(R.id.tv_album)
        cancelView = bindSource.findViewById(R.id.tv_cancel)
        deleteView = bindSource.findViewById(R.id.tv_delete)


        // onAction returns Unit, so the Elvis branch runs only when listener is null. With a
        // listener attached, the dialog stays open until the host dismisses it.
        confirmButton!!.setOnClickListener {
            if (!Throttle.isThrottled(R.id.btn_confirm)) {
                listener?.onAction(ACTION_CONFIRM) ?: dismiss()
            }
        }
        // Tapping the enlarged avatar closes the dialog, throttled on its own view id.
        avatarView!!.setOnClickListener {
            if (!Throttle.isThrottled(R.id.av_avatar)) {
                dismiss()
            }
        }
        // This row reports ACTION_REMOVE, and the listener in StEditUserActivity starts the camera
        // for that code.
        takePhotoView!!.setOnClickListener {
            if (!Throttle.isThrottled(it.id)) {
                listener?.onAction(ACTION_REMOVE) ?: dismiss()

            }
        }
        albumView!!.setOnClickListener {
            if (!Throttle.isThrottled(it.id)) {
                listener?.onAction(ACTION_SELECT) ?: onDismissClick(it)
            }
        }
        cancelView!!.setOnClickListener {
            onDismissClick(it)
        }
        deleteView!!.setOnClickListener {
            onDismissClick(it)
        }
    }

    // 防抖后关闭弹窗
    fun onDismissClick(view: View) {
        // A repeat tap on the same view id that Throttle reports as throttled is dropped instead
        // of calling dismiss again.
        if (Throttle.isThrottled(view.id)) {
            return
        }
        dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AvatarDialog)
    }

    override fun onStart() {
        super.onStart()
        // Assumes the dialog already exists by onStart. The transparent drawable and MATCH_PARENT
        // layout replace the default window frame, so the dialog covers the whole screen.
        dialog!!.apply {
            window?.apply {
                setWindowAnimations(R.style.DialogAnimation)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun setupImmersionBar() {
        immersionBar.init()
    }

    override fun setupDialogListeners(savedInstanceState: Bundle?) {
        super.setupDialogListeners(savedInstanceState)

        // 获取是否裁剪的参数
        arguments?.apply {
            // getBoolean yields false when the key is missing.
            isCropImage = getBoolean("key_img_is_crop")
        }

        // 获取弹窗类型并更新UI
        dialogType = arguments?.getString("key_dialog_type")
        // TextUtils.equals accepts null, so a missing type simply gives false and the confirm
        // button stays hidden.
        isUserType = TextUtils.equals(dialogType, "user")

        if (isUserType) {
            // Relies on onViewBound having already assigned confirmButton; otherwise the !! would
            // throw. For other types the button keeps its layout visibility.
            confirmButton!!.visibility = View.VISIBLE
            uploadImage =
                BundleUtils.getParcelableCompat(arguments, "key_upload_pic_type", ImageObject::class.java)
        }
    }

    interface ActionListener {
        fun onAction(action: Int)
    }

    companion object {

        // 动作类型
        const val ACTION_CONFIRM: Int = 0x01
        const val ACTION_SELECT: Int = 0x02
        const val ACTION_REMOVE: Int = 0x03

        /**
         * Both values go into the arguments so they survive recreation of the fragment. A null
         * dialogType behaves as a non-user dialog.
         */
        fun newInstance(dialogType: String?, isCrop: Boolean): AvatarDialogFragment {

            val args = Bundle().apply {
                // 是否裁剪
                putBoolean("key_img_is_crop", isCrop)
                // 弹窗类型
                putString("key_dialog_type", dialogType)
            }

            val newFragment = AvatarDialogFragment().apply {
                arguments = args
            }
            return newFragment
        }
    }
}
