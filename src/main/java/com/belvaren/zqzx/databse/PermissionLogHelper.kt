/*
 * Reads and writes permission log rows in the app database: lookups block the caller on the IO
 * dispatcher, while inserts run on an RxJava IO thread without being awaited.
 */
package com.belvaren.zqzx.databse

import app.util2.ActivityUtils
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object PermissionLogHelper {

    fun hasPermissions(permissions:String): Boolean = runBlocking(Dispatchers.IO) {
        return@runBlocking DatabaseHelper.getInstance(ActivityUtils.getApp()).database.getPermissionLogDao()
            .query(permissions).isNotEmpty()
    }

    fun insertInBackground(body: PermissionLogTable) {
        // Returns before the insert finishes, so a hasPermissions call made right after may not
        // see the new row.
        Schedulers.io().scheduleDirect {
            DatabaseHelper.getInstance(ActivityUtils.getApp()).database.getPermissionLogDao().insert(body)
        }
    }

}
