/*
 * Declares how a user profile is fetched for an applet, with the result delivered later through
 * UserProfileCallback, and builds implementations from a class name by reflection.
 */
package com.syvonix.lib.applet.modules.userprofile

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

interface IUserProfileHandler {

    fun getUserProfileWithAppletInfo(
        context: Context,
        finAppInfo: FinAppInfo,
        callback: UserProfileCallback
    )

    interface UserProfileCallback {
        fun onSuccess(json: JSONObject?)

        fun onError(message: String?)
    }

    companion object {

        private const val TAG = "IUserProfileHandler"

        /**
         * Returns null for a null or empty name and for any exception while loading, instantiating
         * or casting the class, such as a class without a no-arg constructor or one that does not
         * implement this interface; those failures are logged.
         */
        fun getInstance(className: String?): IUserProfileHandler? {
            try {
                if (className.isNullOrEmpty()) return null
                return Class.forName(className).newInstance() as IUserProfileHandler
            } catch (e: Exception) {
                e.printStackTrace()
                FLog.e(TAG, "create IUserProfileHandler fail", e)
            }
            return null
        }
    }
}
