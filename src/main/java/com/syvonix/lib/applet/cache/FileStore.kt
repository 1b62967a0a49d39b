/*
 * Base for the stores that write one encrypted JSON file per record under the app's files
 * directory. A record's path is root, then the subclass's getPath, then an optional suffix folder,
 * then its key. save encrypts gson output, and readFile decrypts the text and hands it to parse.
 * Every public read and write is synchronized on the store instance, and getAll, remove and clear
 * walk the subclass's whole folder, including suffix subfolders.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.core.manager.FinClipSDKCoreManagerHolder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.CryptoService
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.google.gson.Gson
import java.io.File
import java.io.IOException

abstract class FileStore<T>(private val context: Context) {

    val gson: Gson = gSon

    init {
        FinClipSDKCoreManagerHolder.getInstance().init(context)
    }

    /**
     * Evaluated lazily on first access to root, not during construction.
     */
    private val rootDelegate = lazy {
        "/${StorageUtil.getStoreDirName()}/store"
    }

    val root: String by rootDelegate

    abstract fun getPath(): String

    abstract fun getKey(info: T): String

    open fun getSuffix(info: T): String? {
        return null
    }

    @Synchronized
    open fun save(info: T) {
        // Errors from creating, encrypting or writing are logged and not rethrown, so callers get
        // no signal that a save failed.
        try {
            val file = getFile(getKey(info), getSuffix(info))
            createFile(file)
            file.writeText(encrypt(toJson(info)))
        } catch (e: Exception) {
            FLog.e("FileStore", "save file error", e)
        }
    }

    @Synchronized
    open fun get(id: String): T? {
        // An empty id would name the store folder itself.
        if (id.isEmpty()) {
            return null
        }
        // Reads only the unsuffixed path, so records saved with a suffix are not found here; use
        // load for those.
        return readFile(getFile(id))
    }

    @Synchronized
    open fun load(id: String, suffix: String?): T? {
        return readFile(getFile(id, suffix))
    }

    @Synchronized
    open fun getAll(): List<T>? {
        val parent = File(context.filesDir, root + getPath())
        // Returns null when the folder is absent, and an empty list when it exists but holds
        // nothing readable.
        if (!parent.isDirectory) {
            return null
        }
        val list = mutableListOf<T>()
        fun readDir(dir: File) {
            dir.listFiles()?.forEach {
                if (it.isDirectory) {
                    readDir(it)
                } else {
                    readFile(it)?.let { file ->
                        list.add(file)
                    }
                }
            }
        }
        readDir(parent)
        return list
    }

    @Synchronized
    open fun remove(id: String) {
        val file = File(context.filesDir, root + getPath())
        if (!file.isDirectory) {
            return
        }
        fun removeFile(file: File) {
            file.listFiles()?.forEach {
                if (it.isDirectory) {
                    removeFile(it)
                } else {
                    // Matches by file name alone in every subfolder, so id a1 deletes both
                    // <path>/a1 and <path>/s/a1.
                    if (it.name == id) {
                        it.delete()
                    }
                }
            }
        }
        removeFile(file)
    }

    @Synchronized
    open fun clear() {
        val file = File(context.filesDir, root + getPath())
        if (!file.isDirectory) {
            return
        }
        FileUtils.deleteFile(file.absolutePath)
    }

    @Synchronized
    fun encrypt(content: String): String {
        // A null result from the encoder is stored as an empty string.
        return CryptoService.getInstance().encodeContentBySM(content).orEmpty()
    }

    @Synchronized
    fun decrypt(content: String): String {
        // Content saved without the SM marker gets it prepended before decoding
        if (!content.startsWith("__&SM&__"))
            return CryptoService.getInstance().decodeContentBySM("__&SM&__$content").orEmpty()
        return CryptoService.getInstance().decodeContentBySM(content).orEmpty()
    }

    open fun toJson(info: T): String {
        return gson.toJson(info)
    }

    abstract fun parse(content: String): T?

    @Throws(IOException::class)
    fun createFile(file: File) {
        // Creates missing parent folders so that a first save into a new suffix folder succeeds.
        if (file.parentFile?.exists() != true) {
            file.parentFile?.mkdirs()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
    }

    fun getFile(id: String, suffix: String? = null): File {
        val keyPath = getKeyPath(id, suffix)
        return File(context.filesDir, "$root/$keyPath")
    }

    private fun getKeyPath(id: String, suffix: String?): String {
        // Example: getPath /applet, suffix s and id a1 give /applet/s/a1; a null or empty suffix
        // gives /applet/a1.
        return if (suffix.isNullOrEmpty()) "${getPath()}/$id" else "${getPath()}/$suffix/$id"
    }

    private fun readFile(file: File): T? {
        if (!file.exists() || file.isDirectory) {
            return null
        }
        return parse(decrypt(file.readText()))
    }
}
