package app.login

import com.belvaren.zqzx.bean.CheckVerCode

/**
 * The one-key flow when an account has no mobile yet: the same operator check as OneKeyLoginUtils
 * (the first action runs when one-key sign-in is available, the second opens the SMS binding), and
 * the binding reply ends it the same way.
 */
object OneKeyBindUtils {

    /**
     * endRunningLogin ends a one-key login that is still open first (ThirdPartyLogin has ended it
     * itself and passes false).
     */
    @JvmStatic
    fun startOneKeyLogin(onAuthSuccess: Runnable?, onFallback: Runnable?, endRunningLogin: Boolean) {
        if (endRunningLogin) {
            OneKeyLoginUtils.endLogin()
        }
        OneKeyLoginUtils.startOneKeyLogin(onAuthSuccess, onFallback)
    }

    @JvmStatic
    fun handleCheckVerCodeResult(checkVerCode: CheckVerCode) {
        OneKeyLoginUtils.handleCheckResult(checkVerCode)
    }

    @JvmStatic
    fun onBindFailed() {
        OneKeyLoginUtils.endLogin()
    }

    @JvmStatic
    fun onLoginCallbackDone() {
        OneKeyLoginUtils.finishLoginFlow()
    }
}
