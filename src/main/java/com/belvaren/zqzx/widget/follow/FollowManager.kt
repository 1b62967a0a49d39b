/*
 * Keeps an in-memory record of follow, unfollow and circle-join results made during this session,
 * keyed by the pair (userId, userType), and pushes each change to registered follow views. follow
 * and unfollow hand the request to FollowController and act only on a successful callback: they
 * show a toast, record the new state, call every live listener, and post CircleChangedEvent when
 * the type is 4. Views call getFollowState when they bind or attach, so the latest local result
 * overrides the flag that came with the user data. The single instance registers for login changes
 * when it is created, and a logout wipes the record.
 */
package com.belvaren.zqzx.widget.follow

import app.callback.UpdateListener
import app.lifecycle.ToastUtils
import app.model.CircleChangedEvent
import app.user.UserManager
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * 本地关注状态
 */
class FollowManager : UserManager.UserStateListener {
    companion object {
        /**
         * Built on first read of instance, under a lock, so threads that race on the first access
         * still get one shared object.
         */
        private val lazyInstance: Lazy<FollowManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FollowManager() }

        val instance: FollowManager
            get() = this.lazyInstance.value

        const val STATE_UNKNOWN = -1
        const val STATE_FOLLOWED = 1
        const val STATE_UNFOLLOWED = 2
    }

    init {
        UserManager.registerStateListener(this)
    }

    /**
     * Created on the first follow or unfollow call, not with the manager.
     */
    private val followController: FollowController by lazy { FollowController() }

    /**
     * Drops at most one earlier entry for the same pair and then appends, so each pair has one
     * entry holding the newest result; e.g. recording (7, 5, true) and then (7, 5, false) leaves
     * only (7, 5, false).
     */
    private fun recordState(userId: Long, userType: Int, state: Boolean) {
        val iterator = pendingStates.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.first == userId && item.second == userType) {
                iterator.remove()
                break
            }
        }
        pendingStates.add(Triple(userId, userType, state))
    }

    private fun clearPendingStates() {
        pendingStates.clear()
    }

    /**
     * The result arrives through the callback; on failure nothing is recorded and no listener is
     * called, so views keep their current look.
     */
    fun follow(userId: Long, userType: Int) {
        followController.follow(userId, userType) { success ->
            if (success) {
                ToastUtils.show(R.string.Y2)
                notifyListeners(userId, userType, true)

                // user type 4 is a circle
                if (userType == 4) {
                    EventBus.getDefault().post(CircleChangedEvent())
                }
            }
        }
    }

    fun unfollow(userId: Long, userType: Int) {
        followController.unfollow(userId, userType) { success ->
            if (success) {
                ToastUtils.show(R.string.r8)
                notifyListeners(userId, userType, false)

                // user type 4 is a circle
                if (userType == 4) {
                    EventBus.getDefault().post(CircleChangedEvent())
                }
            }
        }
    }


    // check local follow state
    fun getFollowState(userId: Long, userType: Int, defaultValue: Boolean): Int {
        // The first match is the only match, because recordState keeps one entry per pair.
        for (item in pendingStates) {
            if (item.first == userId && item.second == userType) {
                return if (item.third) {
                    STATE_FOLLOWED
                } else {
                    STATE_UNFOLLOWED
                }
            }
        }

        // With no local record the caller's own flag decides; e.g. getFollowState(7, 5, true) on
        // an empty record gives STATE_FOLLOWED.
        if (defaultValue) {
            return STATE_FOLLOWED
        }
        return STATE_UNFOLLOWED
    }

    /**
     * Gives -1 for null, keeps the body's own type when isLocalUserType is set, and otherwise
     * derives it: auth false gives 6, auth true with node true gives 1, and auth true with node
     * false or null gives 5.
     */
    fun resolveUserType(userBody: UserBody?): Int {
        if (userBody == null) {
            return -1
        }
        if (userBody.isLocalUserType) {
            return userBody.userType
        }
        // otherwise the type follows from the verification flags
        if (!userBody.auth) {
            return 6
        }
        if (userBody.node == true) {
            return 1
        }
        return 5
    }

    private val pendingStates = ArrayList<Triple<Long, Int, Boolean>>()
    /**
     * Held weakly, so registering a view here does not keep it alive after it is dropped.
     */
    private val listeners = ArrayList<WeakReference<UpdateListener>>()

    private fun notifyListeners(userId: Long, userType: Int, state: Boolean) {
        // The record is written before listeners run, so a listener that calls getFollowState
        // inside onUpdate already sees the new value.
        recordState(userId, userType, state)
        for (listener in listeners) {
            // A listener that has been collected is skipped; its empty reference stays in the list
            // until removeListener is next called.
            listener.get()?.onUpdate(userId, userType, state)
        }
    }

    fun addListener(listener: UpdateListener) {
        listeners.add(WeakReference(listener))
    }

    /**
     * Removes every entry for this listener, including repeats left by adding it more than once,
     * and also prunes any references that have been cleared.
     */
    fun removeListener(listener: UpdateListener) {
        val iterator = listeners.listIterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            if (ref.get() == null || ref.get() === listener) {
                iterator.remove()
            }
        }
    }
    /**
     * Records a circle (type 4) result and notifies listeners without calling FollowController;
     * the event is posted for both true and false.
     */
    fun markJoined(userId: Long, state: Boolean) {
        notifyListeners(userId, 4, state)
        EventBus.getDefault().post(CircleChangedEvent())
    }


    override fun userStateChange(isLogin: Boolean) {
        // Only a logout clears the record, so results from one account do not carry over to the
        // next; a login leaves it as it is.
        if (!isLogin) {
            // clear pending states
            clearPendingStates()
        }
    }
}
