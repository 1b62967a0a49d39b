/*
 * Provides one shared holder for the library's stores, creating each store the first time it is
 * asked for and returning the same object after that. Stores without a key are built lazily. Keyed
 * stores live in maps that are only touched inside @Synchronized methods. The keys are the organ
 * id, the API host, or a directory string built from the hashed API URL, the app id and the hashed
 * user id. deleteStore removes a store's folder for one API URL and app id.
 */
package com.syvonix.lib.applet.cache

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.StorageUtil

class StoreManager private constructor(private val application: Application, private val isDebug: Boolean) {

    /**
     * Each map holds one store per key, and these maps are read and written only under the
     * instance lock.
     */
    private val organStores = LinkedHashMap<String, DomainCrtStore>()

    private val apiStores = LinkedHashMap<String, ReportEventStore>()

    private val cacheStores = LinkedHashMap<String, RequestCacheStore>()

    private val userStores = LinkedHashMap<String, BackgroundFetchStore>()

    companion object {
        private const val TAG = "StoreManager"

        @Volatile
        private var instance: StoreManager? = null

        // Double-checked locking: the first caller's application and isDebug are kept, and any
        // later call gets the existing instance with its own arguments ignored.
        fun getInstance(application: Application, isDebug: Boolean = true): StoreManager {
            return instance ?: synchronized(this) {
                instance ?: StoreManager(application, isDebug).also {
                    instance = it
                }
            }
        }

        fun deleteStore(context: Context, storeName: String, apiUrl: String, appId: String) {
            // The folder below the store name repeats the first two segments of createDirectory
            // (the md5 of apiUrl, then appId), so every user subfolder under that pair is removed.
            FileUtils.delete("${storePath(context, storeName)}/${MD5Utils.md5(apiUrl)}/$appId/")
        }

        private fun storePath(context: Context, storeName: String): String {
            return "${StorageUtil.getRootDirPath(context)}/store/$storeName"
        }
    }

    val appletStore: AppletStore by lazy {
        AppletStore(application, isDebug)
    }

    val usedAppletStore: UsedAppletStore by lazy {
        UsedAppletStore(application, false)
    }

    val renderingCacheStore: RenderingCacheStore by lazy {
        RenderingCacheStore(application)
    }

    val privacySettingStore: PrivacySettingStore by lazy {
        PrivacySettingStore(application)
    }

    val appletExtInfoStore: AppletExtInfoStore by lazy {
        AppletExtInfoStore(application, isDebug)
    }

    /**
     * Synchronized so that two threads asking for the same key share one store instead of each
     * building its own.
     */
    @Synchronized
    fun organStore(organId: String): DomainCrtStore {
        var store = organStores[organId]
        if (store == null) {
            store = DomainCrtStore(application, organId)
            organStores[organId] = store
        }
        return store
    }

    @Synchronized
    fun apiStore(apiUrl: String): ReportEventStore {
        val apiHost = apiUrl.removePrefix("https://").removePrefix("http://")
        var reportStore = apiStores[apiHost]
        if (reportStore == null) {
            reportStore = ReportEventStore(application, apiHost)
            apiStores[apiHost] = reportStore
        }
        return reportStore
    }

    @Synchronized
    fun userStore(apiUrl: String, appId: String, userId: String?): BackgroundFetchStore {
        // userStore and cacheStore build the same directory string but keep separate maps, so one
        // directory can have one store of each kind.
        val directory = createDirectory(apiUrl, appId, userId)
        var store = userStores[directory]
        if (store == null) {
            store = BackgroundFetchStore(directory, application, false)
            userStores[directory] = store
        }
        return store
    }

    @Synchronized
    fun cacheStore(apiUrl: String, appId: String, userId: String?): RequestCacheStore {
        val directory = createDirectory(apiUrl, appId, userId)
        var store = cacheStores[directory]
        if (store == null) {
            store = RequestCacheStore(directory, application, true)
            cacheStores[directory] = store
        }
        return store
    }

    private fun createDirectory(apiUrl: String, appId: String, userId: String?): String {
        FLog.d(TAG, "createDirectoryByAppInfo: apiUrl: $apiUrl ; appId: $appId ; userId: $userId")
        // DefaultCacheName ignores its argument and always returns "defaultcache".
        val uId = userId.orDefault(DefaultCacheName)
        // For example, userId "u1" yields "md5(apiUrl)/appId/md5(u1)". Hashing keeps the slashes
        // and colons of the URL out of the path.
        return "${MD5Utils.md5(apiUrl)}/$appId/${MD5Utils.md5(uId)}"
    }

    private object DefaultCacheName : Function1<String?, String> {
        override fun invoke(userId: String?): String {
            return "defaultcache"
        }

    }

}
