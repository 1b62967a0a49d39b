/*
 * Shows a privacy settings screen with four permission rows (storage, camera, microphone, phone
 * state), each with an enabled or disabled label, plus a privacy policy link. attachToSwipeBack
 * creates the view binding, and initView, lazyLoad, setupSwipeBack and refreshPermissionStates
 * skip their binding work while it is null. onResume writes the current grant state into the
 * labels, so changes made in the system settings page appear when the user comes back. Tapping a
 * row reads that row's label. If it shows the disabled text, the permission is requested and a
 * result handler updates the label; otherwise the app settings page opens.
 */
package com.belvaren.zqzx.ui.mine.privacysetting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import permission.PermissionRequester
import app.constants.RouterUtils
import app.util2.PermissionUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.FragmentPrivacySettingBinding
import com.belvaren.zqzx.ui.mine.common.MineBaseFragment
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.PermissionsKt.audioPermissions
import com.belvaren.zqzx.util.PermissionsKt.cameraPermissions
import com.belvaren.zqzx.util.PermissionsKt.getStoragePermissions
import com.belvaren.zqzx.util.PermissionsKt.phoneStatePermissions
import com.belvaren.zqzx.util.PermissionsKt.requestPermissionsByType
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * 隐私设置
 */
class PrivacySettingFragment : MineBaseFragment() {

    /**
     * The click and result handlers are companion functions, so the binding and the fragment are
     * passed to them explicitly instead of being read from the instance.
     */
    companion object {

        /**
         * Opens the privacy policy through the router with these fixed arguments, then reports the
         * click to the analytics tracker.
         */
        fun onPrivacyPolicyClick(view: View?) {
            RouterUtils.openPrivacyPolicy(false, null, null, false)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        private fun onStorageClick(
            binding: FragmentPrivacySettingBinding,
            fragment: PrivacySettingFragment,
            view: View?
        ) {
            // The label text is the only state checked here. Any text other than the exact
            // disabled string takes the settings branch, including layout text shown before the
            // first refresh.
            if (TextUtils.equals(binding.tvStorageSpaceOpen.text, fragment.getString(R.string.permission_disabled))) {
                // 申请权限
                val rxPermissions = PermissionRequester(fragment.requireActivity())
                // Unlike the other three rows, storage goes to PermissionRequester directly with
                // the spread array from getStoragePermissions. The subscriber gets one Boolean for
                // the whole set.
                rxPermissions.request(*getStoragePermissions())
                    .subscribe { aBoolean ->
                        onStoragePermissionResult(binding, fragment, aBoolean)
                    }
            } else {
                // 打开权限
                ClipboardUtils.openAppSettings()
            }
            // Tracking runs right after either branch starts. It does not wait for the permission
            // result.
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * A grant only flips the label to enabled. A refusal opens app settings only when
         * isPermanentlyDenied returns true, so after a plain refusal the label stays disabled and
         * the next tap asks again.
         */
        private fun onStoragePermissionResult(
            binding: FragmentPrivacySettingBinding,
            fragment: PrivacySettingFragment,
            aBoolean: Boolean
        ) {
            if (aBoolean) {
                binding.tvStorageSpaceOpen.setText(R.string.permission_enabled)
            } else {
                // requireActivity throws IllegalStateException if the fragment has detached before
                // the result arrives.
                val activity: FragmentActivity = fragment.requireActivity()
                if (PermissionUtils.isPermanentlyDenied(activity, *getStoragePermissions())) {
                    // 打开应用设置页
                    ClipboardUtils.openAppSettings()
                }
            }
        }

        private fun onCameraClick(
            binding: FragmentPrivacySettingBinding,
            fragment: PrivacySettingFragment,
            view: View?
        ) {
            // Same flow as storage, but the request goes through requestPermissionsByType with the
            // type string "2". The callback receives the outcome as one Boolean.
            if (TextUtils.equals(binding.tvCameraOpen.text, fragment.getString(R.string.permission_disabled))) {
                // 申请权限
                requestPermissionsByType(fragment.requireActivity(), "2") { aBoolean: Boolean ->
                    onCameraPermissionResult(binding, fragment, aBoolean)
                }
            } else {
                // 打开权限
                ClipboardUtils.openAppSettings()
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Mirrors the storage result handler, checking permanent denial against cameraPermissions.
         */
        private fun onCameraPermissionResult(
            binding: FragmentPrivacySettingBinding,
            fragment: PrivacySettingFragment,
            aBoolean: Boolean
        ) {
            if (aBoolean) {
                binding.tvCameraOpen.setText(R.string.permission_enabled)
            } else {
                val activity: FragmentActivity = fragment.requireActivity()
                if (PermissionUtils.isPermanentlyDenied(activity, *cameraPermissions)) {
                    // 打开应用设置页
                    ClipboardUtils.openAppSettings()
                }
            }
        }

        private fun onMicrophoneClick(
            binding: FragmentPrivacySettingBinding,
            fragment: PrivacySettingFragment,
            view: View?
        ) {
            // Same flow as the camera row, with the type string "4" and the microphone label.
            if (TextUtils.equals(binding.tvMicrophoneOpen.text, fragment.getString(R.string.permission_disabled))) {
                // 申请权限
                requestPermissionsByType(fragment.requireActivity(), "4") { aBoolean: Boolean ->
                    onMicrophonePermissionResult(binding, fragment, aBoolean)
                }
            } else {
                // 打开权限
                ClipboardUtils.openAppSettings()
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * On refusal, permanent denial is checked against audioPermissions before app settings
         * open.
         */
        private fun onMicrophonePermissionResult(
            binding: FragmentPrivacySettingBinding,
            fragment: PrivacySettingFragment,
            aBoolean: Boolean
        ) {
            if (aBoolean) {
                binding.tvMicrophoneOpen.setText(R.string.permission_enabled)
            } else {
                val activity: FragmentActivity = fragment.requireActivity()
                if (PermissionUtils.isPermanentlyDenied(activity, *audioPermissions)) {
                    // 打开应用设置页
                    ClipboardUtils.openAppSettings()
                }
            }
        }

        private fun onPhoneStateClick(
            binding: FragmentPrivacySettingBinding,
            fragment: PrivacySettingFragment,
            view: View?
        ) {
            // Same flow as the other rows, with the type string "5" and the phone label.
            if (TextUtils.equals(binding.tvPhoneOpen.text, fragment.getString(R.string.permission_disabled))) {
                // 申请权限
                requestPermissionsByType(fragment.requireActivity(), "5") { aBoolean: Boolean ->
                    onPhoneStatePermissionResult(binding, fragment, aBoolean)
                }
            } else {
                // 打开权限
                ClipboardUtils.openAppSettings()
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * On refusal, permanent denial is checked against phoneStatePermissions before app
         * settings open.
         */
        private fun onPhoneStatePermissionResult(
            binding: FragmentPrivacySettingBinding,
            fragment: PrivacySettingFragment,
            aBoolean: Boolean
        ) {
            if (aBoolean) {
                binding.tvPhoneOpen.setText(R.string.permission_enabled)
            } else {
                val activity: FragmentActivity = fragment.requireActivity()
                if (PermissionUtils.isPermanentlyDenied(activity, *phoneStatePermissions)) {
                    // 打开应用设置页
                    ClipboardUtils.openAppSettings()
                }
            }
        }

        /**
         * Attaches an empty Bundle. This class reads no arguments from it.
         */
        @JvmStatic
        fun newInstance(): PrivacySettingFragment {
            val args = Bundle()
            val fragment = PrivacySettingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Nullable because it only exists after attachToSwipeBack has received a non-null view.
     */
    private var binding: FragmentPrivacySettingBinding? = null

    override fun getLayoutId(): Int =
        R.layout.fragment_privacy_setting

    override fun attachToSwipeBack(view: View?): View {
        // The binding is built from the given view before delegating to super. initView, lazyLoad
        // and setupSwipeBack only work if this has already run.
        binding = view?.let { FragmentPrivacySettingBinding.bind(it) }
        return super.attachToSwipeBack(view)
    }

    override fun lazyLoad() {
        binding?.let {
            // Uses the toolbar frame as the immersion bar's title bar and switches the status bar
            // to dark icons and text.
            immersionBar.titleBar(it.includedToolbar.titleBarFrame)
                .statusBarDarkFont(true).init()
        }
    }

    override fun initView(bindSource: View) {
        // The lambdas below capture the non-null binding local and this fragment, then forward
        // both to the companion handlers.
        super.initView(bindSource)
        // 存储空间权限
        binding?.let { binding ->
            binding.rlStorageSpace.setOnClickListener { view: View? ->
                onStorageClick(
                    binding,
                    this,
                    view
                )
            }
            // 相机权限
            binding.rlCamera.setOnClickListener { view: View? -> onCameraClick(binding, this, view) }
            // 麦克风权限
            binding.rlMicrophone.setOnClickListener { view: View? ->
                onMicrophoneClick(
                    binding,
                    this,
                    view
                )
            }
            // 设备信息及电话权限
            binding.rlPhoneState.setOnClickListener { view: View? ->
                onPhoneStateClick(
                    binding,
                    this,
                    view
                )
            }
            // 隐私政策
            binding.privacyPolicy.setOnClickListener { view: View? ->
                onPrivacyPolicyClick(
                    view
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up grants or revocations made in the app settings page
        // that the handlers open.
        refreshPermissionStates()
    }

    private fun refreshPermissionStates() {
        // Returns early before the view is bound, so the labels keep their layout text.
        val binding = this.binding ?: return
        // The context is null when the fragment is detached, and it is passed to isGranted
        // unchecked.
        val ctx: Context? = this.context
        // 存储空间..
        if (PermissionUtils.isGranted(ctx, *getStoragePermissions())) {
            binding.tvStorageSpaceOpen.setText(R.string.permission_enabled)
        } else {
            binding.tvStorageSpaceOpen.setText(R.string.permission_disabled)
        }
        // 相机..
        if (PermissionUtils.isGranted(ctx, *cameraPermissions)) {
            binding.tvCameraOpen.setText(R.string.permission_enabled)
        } else {
            binding.tvCameraOpen.setText(R.string.permission_disabled)
        }
        // 麦克风..
        if (PermissionUtils.isGranted(ctx, *audioPermissions)) {
            binding.tvMicrophoneOpen.setText(R.string.permission_enabled)
        } else {
            binding.tvMicrophoneOpen.setText(R.string.permission_disabled)
        }
        // 设备信息及电话..
        if (PermissionUtils.isGranted(ctx, *phoneStatePermissions)) {
            binding.tvPhoneOpen.setText(R.string.permission_enabled)
        } else {
            binding.tvPhoneOpen.setText(R.string.permission_disabled)
        }
    }

    override fun setupSwipeBack(bundle: Bundle?) {
        super.setupSwipeBack(bundle)
        // Sets the toolbar title after super has set up swipe back. Nothing happens if the
        // binding, the toolbar or its title view is null.
        binding?.let { binding ->
            val includedToolbar = binding.includedToolbar
            includedToolbar?.tvTitle?.setText(R.string.privacy_setting)
        }
    }
}
