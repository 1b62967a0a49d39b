/*
 * Keeps one shared cache of subscribed flags by live id, sends book and cancel requests to a
 * LiveSubscribeController, and tells weakly held listeners whenever a flag is set. The cache and
 * listeners change only after the controller reports success. Lookups fall back to the default the
 * caller passes in. Because it registers with UserManager on construction, a logout clears the
 * cache.
 */
package app.live

import app.lifecycle.ToastUtils
import app.user.UserManager
import com.belvaren.zqzx.widget.live.LiveSubscribeController
import java.lang.ref.WeakReference

/** 预约管理 */
class SubscribeManager : UserManager.UserStateListener {

    companion object {
        const val STATE_UNKNOWN = -1
        const val STATE_SUBSCRIBED = 1
        const val STATE_NOT_SUBSCRIBED = 2

        /**
         * Created once on first use, so the UserManager registration in init also happens once.
         */
        private val sharedInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SubscribeManager() }
        fun getInstance() = sharedInstance

        private fun createController() = LiveSubscribeController()
    }

    /**
     * Weak references let listeners be garbage collected. Cleared entries are pruned in
     * setSubscribed and removeListener.
     */
    private val listeners = arrayListOf<WeakReference<SubscribeListener>>()

    /**
     * A missing id means the state is not known yet, and callers then supply a default.
     */
    private val subscriptions = linkedMapOf<Long, Boolean>()

    private val subscribeController by lazy {
        createController()
    }

    init {
        UserManager.registerStateListener(this)
    }

    override fun userStateChange(isLogin: Boolean) {
        // 退出登录时清空预约状态
        if (!isLogin) {
            // Listeners are not notified here, and later lookups return the callers' defaults.
            clearSubscriptions()
        }
    }

    interface SubscribeListener {
        fun onSubscriptionChanged(id: Long, isSubscribed: Boolean)
    }

    fun addListener(listener: SubscribeListener) {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: SubscribeListener) {
        listeners.removeIf { ref ->
            ref.get()?.let { it === listener } ?: true
        }
    }

    /**
     * For example, with no entry and a default of true, this returns STATE_SUBSCRIBED.
     * STATE_UNKNOWN is never returned here.
     */
    fun getSubscribeState(id: Long, default: Boolean) =
        if (subscriptions[id] ?: default) {
            STATE_SUBSCRIBED
        } else {
            STATE_NOT_SUBSCRIBED
        }

    fun isSubscribed(id: Long, default: Boolean) = subscriptions[id] ?: default

    fun setSubscribed(id: Long, subscribed: Boolean) {
        subscriptions[id] = subscribed
        // Iterates over a copy so listeners may be added or removed from the callback; dead
        // references are removed from the list. Listeners are told even when the value did not change.
        listeners.toList().iterator().run {
            while (hasNext()) {
                val ref = next()
                val listener = ref.get()
                if (listener != null) {
                    listener.onSubscriptionChanged(id, subscribed)
                } else {
                    listeners.remove(ref)
                }
            }
        }
    }

    fun subscribe(id: Long) {
        // A failed result changes nothing and shows no toast.
        getController().bookLiveContent(id) { result ->
            if (result) {
                ToastUtils.show("预约成功")
                setSubscribed(id, true)
            }
        }
    }

    fun unsubscribe(id: Long) {
        getController().cancelLiveBooking(id) { result ->
            if (result) {
                ToastUtils.show("取消预约成功")
                setSubscribed(id, false)
            }
        }
    }

    fun clearSubscriptions() {
        subscriptions.clear()
    }

    fun getController() =
        subscribeController
}
