/*
 * Debug dialog that lets a non-release build pick an environment number from 0 to 3, saves it in
 * AppPrefs and restarts the app at SplashActivity. onCreate sets the style and blocks back or
 * outside dismissal. onViewCreated checks the radio for the current environment and wires the
 * buttons. Picking a different value saves it and, after a 100 ms post, calls restartApp.
 * restartApp wipes stored data, schedules an alarm to reopen the splash screen, then calls
 * ActivityUtils.exitApp.
 */
package com.belvaren.zqzx.ui.dialog

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.lifecycle.ToastUtils
import app.prefs.AppPrefs
import app.prefs.UserInfoStore
import app.ui2.ThreadUtils
import app.util.ChannelUtil
import app.util2.ActivityUtils
import com.belvaren.zqzx.util.ClipboardUtils
import app.clean.DataCleaner
import cn.bratetia.android.fragment.CompatDialog
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.DialogSwitchFlavorBinding
import com.belvaren.zqzx.databse.DatabaseHelper
import com.belvaren.zqzx.ui.splash.welcome.SplashActivity
import crash.CacheCleaner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * 切换渠道环境并重启应用的调试弹窗
 */
class DialogSwitchFlavor : CompatDialog<DialogSwitchFlavorBinding>() {

    // 保存最原始的渠道信息
    private var currentChannel: Int = 3

    companion object {
        fun create(): DialogSwitchFlavor {
            return DialogSwitchFlavor()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // In release builds this returns before any listener is set, so the buttons do nothing
        // there.
        if (ChannelUtil.isRelease()) {
            return
        }

        // Only preview builds read the saved environment. Other non-release builds keep the
        // default of 3, so radio3 is checked even if a different value is stored.
        if (ChannelUtil.isPreview()) {
            currentChannel = AppPrefs.environment
        }

        binding?.apply {
            title.setText(R.string.k0)
            // Any value outside 0 to 3 falls back to checking radio0.
            when (currentChannel) {
                0 -> binding?.radio0?.isChecked = true
                1 -> binding?.radio1?.isChecked = true
                2 -> binding?.radio2?.isChecked = true
                3 -> binding?.radio3?.isChecked = true
                else -> binding?.radio0?.isChecked = true
            }

            ok.setOnClickListener {
                // Maps the checked button id to an environment number. Any other id, including -1
                // when nothing is checked, gives 0.
                val channel = when (radioGroup.checkedRadioButtonId) {
                    R.id.si -> 1
                    R.id.ti -> 2
                    R.id.ui -> 3
                    else -> 0
                }

                // Choosing the current value just closes the dialog: nothing is saved and no
                // restart happens.
                if (currentChannel == channel) {
                    cancel.callOnClick()
                } else {
                    // The new value is saved before the restart is scheduled. restartApp gets true
                    // here because this branch only runs when the two values differ, so every
                    // switch clears user info and the database.
                    AppPrefs.setEnvironment(channel)
                    ThreadUtils.postDelayed(this@DialogSwitchFlavor, 100) {
                        restartApp(currentChannel != channel)
                    }
                }
            }

            cancel.setOnClickListener {
                dismiss()
            }


            copyPushToken.setOnClickListener {
                val copyString = AppPrefs.getDeviceToken()
                ClipboardUtils.copyToClipboard(copyString)
                ToastUtils.show(R.string.b2)

            }

            copyPushToken.text = "复制推送token，当前渠道:${ChannelUtil.channel2}"
        }
    }

    /**
     * 重启应用，clear 为 true 时同时清除用户信息和数据库
     */
    fun restartApp(clear: Boolean) {
        (requireContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.apply {
            // The body runs only if the AlarmManager cast succeeds; otherwise nothing is cleared
            // or restarted. runBlocking on Dispatchers.IO holds the calling thread until
            // clearAllTables returns, so the wipe completes before exitApp.
            if (clear) {
                UserInfoStore.clearUserInfo()
                runBlocking(Dispatchers.IO) {
                    DatabaseHelper.getInstance(requireContext().applicationContext).clearAllTables()
                }
            }

            // Caches and data are cleared on every restart, whatever the value of clear.
            CacheCleaner.clearAll(requireContext())
            DataCleaner.clear(requireContext())


            // 重新走启动流程
            val intent = Intent(requireContext(), SplashActivity::class.java)
            // The dialog's hashCode is the request code. FLAG_CANCEL_CURRENT drops any earlier
            // PendingIntent with the same code before this one is created.
            val pending = PendingIntent.getActivity(
                requireContext(),
                this@DialogSwitchFlavor.hashCode(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // The RTC alarm fires 100 ms from now without waking the device. It must be set before
            // exitApp, since it is what relaunches SplashActivity.
            this.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pending)
            ActivityUtils.exitApp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built. With isCancelable false, back
        // presses and outside taps do not close it.
        setStyle(STYLE_NORMAL, R.style.u)
        isCancelable = false
    }

    override fun getGenericClass(): Class<DialogSwitchFlavorBinding> =
        DialogSwitchFlavorBinding::class.java

    override fun getLayoutResId(): Int = R.layout.b1
}
