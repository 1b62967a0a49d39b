/*
 * Serves a file-system API to applet callers, where each public call takes an event name and a
 * JSON argument object. Each call is backed by a private worker that returns a success flag paired
 * with a JSON result. Callback variants route that pair to onSuccess or onFail, while Sync
 * variants drop the flag and return the JSON as a string, often moving the payload under a "data"
 * key. Open files live in fdMap under random 16-character descriptor strings: openFile must run
 * first to register one, the fd-based workers look it up, and closeFd removes it. Virtual paths
 * become local absolute paths through the host's app config, and stat consults package-resource
 * metadata before the real file system.
 */
package com.syvonix.lib.applet.api.file

import android.system.Os
import android.util.Base64
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.net.HexConverter
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isEmpty
import com.syvonix.lib.applet.utils.AppResourceUtils
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.Charset
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

/**
 * Descriptors are kept per instance, because fdMap is a private field, so a descriptor opened
 * through one FileApi is unknown to any other instance.
 */
class FileApi(private val host: Host) {

    /**
     * Maps a descriptor string to its OpenFile. Entries are added only by openFile and removed
     * only by closeFd, so a descriptor stays usable until it is closed.
     */
    private val fdMap = HashMap<String, OpenFile>()

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun open(event: String, data: JSONObject, callback: ICallback) {
        // openFile catches every Exception itself and turns it into a failure pair, so exactly one
        // of onSuccess or onFail is called here.
        val (isSuccess, json) = openFile(event, data)
        if (isSuccess) {
            callback.onSuccess(json)
        } else {
            callback.onFail(json)
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun openSync(event: String, data: JSONObject): String {
        // The success flag is ignored. On success the descriptor is moved from "fd" to "data". A
        // failure result has no "fd" and is returned unchanged, so callers tell the two apart only
        // by the JSON content.
        val (_, json) =  openFile(event, data)
        if (json.has("fd")) {
            json.put("data", json.optString("fd"))
            json.remove("fd")
        }
        return json.toString()
    }

    fun close(event: String, data: JSONObject, callback: ICallback) {
        val (isSuccess, json) = closeFd(event, data)
        if (isSuccess) {
            callback.onSuccess(json)
        } else {
            callback.onFail(json)
        }
    }

    fun closeSync(event: String, data: JSONObject): String {
        // Returns only the JSON half of the pair. The success flag is not encoded separately.
        return closeFd(event, data).second.toString()
    }

    fun read(event: String, data: JSONObject, callback: ICallback) {
        val (isSuccess, json) = readFile(event, data)
        if (isSuccess) {
            callback.onSuccess(json)
        } else {
            callback.onFail(json)
        }
    }

    fun readSync(event: String, data: JSONObject): String {
        // Builds a fresh object rather than returning the worker's JSON. errMsg sits at the top
        // level, and the read results are nested under "data".
        val (_, json) = readFile(event, data)
        val result = JSONObject().apply {
            put("errMsg", json.opt("errMsg"))
            val readData = JSONObject().apply {
                if (json.has("bytesRead")) {
                    put("bytesRead", json.opt("bytesRead"))
                }
                if (json.has("bytesRead")) {
                    put("base64", json.opt("base64"))
                }
            }
            // The nested object is attached only when the imported isEmpty extension does not
            // report it empty. A failed read carries no bytesRead, so its result stays without
            // "data".
            if (!readData.isEmpty()) {
                put("data", readData)
            }
        }
        return result.toString()
    }

    fun write(event: String, data: JSONObject, callback: ICallback) {
        val (isSuccess, json) = writeFile(event, data)
        if (isSuccess) {
            callback.onSuccess(json)
        } else {
            callback.onFail(json)
        }
    }

    fun writeSync(event: String, data: JSONObject): String {
        // errMsg is lifted to the top level and removed from the worker's JSON. Whatever remains,
        // which is bytesWritten on success, is nested under "data".
        val (_, json) = writeFile(event, data)
        return JSONObject().apply {
            put("errMsg", json.opt("errMsg"))
            json.remove("errMsg")
            if (!json.isEmpty()) {
                put("data", json)
            }
        }.toString()
    }

    fun truncate(event: String, data: JSONObject, callback: ICallback) {
        val (isSuccess, json) = truncateFile(event, data)
        if (isSuccess) {
            callback.onSuccess(json)
        } else {
            callback.onFail(json)
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun truncateSync(event: String, data: JSONObject): String {
        // Returns the worker's JSON string as is. For truncate that is just the apiOk or apiFail
        // object.
        return truncateFile(event, data).second.toString()
    }

    fun ftruncate(event: String, data: JSONObject, callback: ICallback) {
        val (isSuccess, json) = ftruncateFd(event, data)
        if (isSuccess) {
            callback.onSuccess(json)
        } else {
            callback.onFail(json)
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun ftruncateSync(event: String, data: JSONObject): String {
        // Same shape as truncateSync, but the file is located through an open descriptor instead
        // of a path.
        return ftruncateFd(event, data).second.toString()
    }

    fun stat(event: String, data: JSONObject, callback: ICallback) {
        val (isSuccess, json) = statFile(event, data)
        if (isSuccess) {
            callback.onSuccess(json)
        } else {
            callback.onFail(json)
        }
    }

    fun statSync(event: String, data: JSONObject): String {
        // The "stats" value is renamed to "data". It may be a single stats object or, for a
        // recursive directory stat, an array of path/stats entries.
        val (_, json) = statFile(event, data)
        if (json.has("stats")) {
            json.put("data", json.opt("stats"))
            json.remove("stats")
        }
        return json.toString()
    }

    fun fstat(event: String, data: JSONObject, callback: ICallback) {
        val (isSuccess, json) = fstatFd(event, data)
        if (isSuccess) {
            callback.onSuccess(json)
        } else {
            callback.onFail(json)
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    fun fstatSync(event: String, data: JSONObject): String {
        // Uses the same renaming as statSync. fstat always yields a single stats object, never an
        // array.
        val (_, json) = fstatFd(event, data)
        if (json.has("stats")) {
            json.put("data", json.opt("stats"))
            json.remove("stats")
        }
        return json.toString()
    }

    /**
     * The RandomAccessFile is opened eagerly in the initializer, so constructing an OpenFile can
     * itself throw, and openFile catches that. localPath is what gets opened. finPath is the
     * caller's virtual path, which the workers keep for permission checks and messages.
     */
    class OpenFile(val flag: String, val localPath: String, val finPath: String) {
        // Directories get no handle; writable flags open read-write, everything else read-only
        val file: RandomAccessFile? = if (File(localPath).isDirectory) null else when (flag) {
            "a", "w", "a+", "as", "ax", "r+", "w+", "wx", "as+", "ax+", "wx+" -> {
                // Mode "rw" creates the file when it is missing. This is how "w", "wx", "ax" and
                // their "+" forms come to have a file after openFile has only checked for
                // existence.
                RandomAccessFile(localPath, "rw")
            }
            else -> {
                // Among the valid flags only "r" reaches this branch. Mode "r" requires an
                // existing file, and openFile has already rejected a missing one.
                RandomAccessFile(localPath, "r")
            }
        }
    }

    private fun closeFd(event: String, data: JSONObject): Pair<Boolean, JSONObject>  {
        val fd = data.optString("fd")
        // The entry is removed before closing, so the descriptor is unregistered even if close
        // throws. A second close of the same descriptor fails as "bad file descriptor".
        val openFile = fdMap.remove(fd) ?: return Pair(false, apiFail(event, "bad file descriptor"))
        try {
            // Entries opened on a directory have a null file, so nothing is closed for them.
            openFile.file?.close()
        } catch (e: java.lang.Exception) {
            // A close failure is only logged, and the call still reports success.
            e.printStackTrace()
        }
        return Pair(true, apiOk(event))
    }

    /**
     * Checks run in this order: descriptor lookup, numeric ranges, usr-path permission, parent
     * existence, directory, decoding, then the flag. optLong yields 0 for an absent key, so
     * missing offset, length or position always pass the range checks.
     */
    private fun writeFile(event: String, data: JSONObject): Pair<Boolean, JSONObject>  {
        val fd = data.optString("fd")
        val value = data.optString("data")
        val offset = data.optLong("offset")
        val length = data.optLong("length")
        val encoding = data.optString("encoding")
        val openFile = fdMap[fd]
        val position = data.optLong("position")
        if (openFile != null) {
            if (offset < 0) {
                return Pair(false, apiFail(event, "The value of \"offset\" is out of range."))
            }
            if (length < 0) {
                return Pair(false, apiFail(event, "The value of \"length\" is out of range."))
            }
            if (position < 0) {
                return Pair(false, apiFail(event, "The value of \"position\" is out of range."))
            }
            val finPath = openFile.finPath
            // Only usr paths can be written, even though openFile also hands out descriptors for
            // temp and store paths.
            if (!isUsrPath(finPath)) {
                return Pair(false, apiFail(event, "permission denied"))
            }
            // The local path is recomputed from finPath here rather than taken from
            // openFile.localPath.
            val localPath = toLocalPath(finPath)
            if (localPath.isEmpty()) {
                return Pair(false, apiFail(event, "permission denied"))
            }
            val file = File(localPath)
            val parentFile = file.parentFile
            if (parentFile == null || !parentFile.exists()) {
                return Pair(false, apiFail(event, "no such file or directory, write $finPath"))
            }
            if (file.isDirectory) {
                return Pair(false, apiFail(event, "illegal operation on a directory, write \"$finPath\""))
            }
            // offset and length are applied only for "binary". The "hex", "base64" and charset
            // encodings always write the whole decoded value.
            val dataBytes = when (encoding) {
                "hex" -> {
                    HexConverter.hexToBytes(value)
                }
                "binary" -> {
                    // With "binary" the value is still base64 text. For example, 10 decoded bytes
                    // with offset 2 and length 5 write bytes 2 to 6, which is 5 bytes. Offset 10
                    // fails because size <= offset. Length 9 fails because 10 - 2 < 9. Length 0
                    // writes the remaining 8 bytes.
                    val bytes: ByteArray = Base64.decode(value, Base64.NO_WRAP)
                    if (bytes.size <= offset) {
                        return Pair(false, apiFail(event, "the value of \"offset\" is out of range"))
                    }
                    if (length > 0) {
                        if (bytes.size - offset < length) {
                            return Pair(false, apiFail(event, "the value of \"length\" is out of range"))
                        }
                        bytes.drop(offset.toInt()).take(length.toInt()).toByteArray()
                    } else {
                        bytes.drop(offset.toInt()).toByteArray()
                    }
                }
                "base64" -> {
                    Base64.decode(value, Base64.NO_WRAP)
                }
                else -> {
                    // An absent encoding arrives as "" from optString, which resolveCharset does
                    // not know. Text writes therefore fail with "invalid coding " unless an
                    // encoding is given.
                    val charset = resolveCharset(encoding) ?: return Pair(false, apiFail(event, "invalid coding $encoding"))
                    value.toByteArray(charset)
                }
            }
            // Only the exact flag "r" is refused, and every other valid flag opened the handle
            // read-write. Because this check follows decoding, a bad encoding is reported before a
            // permission error.
            if (openFile.flag == "r") {
                return Pair(false, apiFail(event, "operation not permitted, write"))
            }
            return try {
                val randomAccessFile = openFile.file
                // Append flags seek to the current file length before every write and ignore
                // position. Other flags seek only when a "position" key is present; otherwise the
                // write continues from wherever the previous read or write on this descriptor left
                // the handle's pointer.
                if (openFile.flag.startsWith("a")) {
                    randomAccessFile?.seek(file.length())
                } else {
                    if (data.has("position") && randomAccessFile != null) {
                        randomAccessFile.seek(position)
                    }
                }
                randomAccessFile?.write(dataBytes)
                apiOk(event).apply {
                    // Reports the number of decoded bytes. In the "binary" example with offset 2
                    // and length 5, that is 5.
                    putOpt("bytesWritten", dataBytes.size)
                }.run {
                    Pair(true, this)
                }
            } catch (e: Exception) {
                // Any I/O error becomes a failure that uses apiFail's default message.
                e.printStackTrace()
                return Pair(false, apiFail(event))
            }
        }
        return Pair(false, apiFail(event, "bad file descriptor"))
    }

    /**
     * Reads into a zero-filled buffer of arrayBufferLength bytes, filling the range offset to
     * offset+length. The whole buffer is returned base64-encoded, not only the bytes read. optInt
     * gives 0 for absent keys, so an absent arrayBufferLength means an empty buffer.
     */
    private fun readFile(event: String, data: JSONObject): Pair<Boolean, JSONObject> {
        val fd = data.optString("fd")
        val arrayBufferLength = data.optInt("arrayBufferLength")
        val offset = data.optInt("offset")
        val length = data.optInt("length")
        val position = data.optLong("position")
        val openFile = fdMap[fd]
        if (openFile != null) {
            if (arrayBufferLength < 0) {
                return Pair(false, apiFail(event, "The value of \"arrayBufferLength\" is out of range."))
            }
            if (offset < 0) {
                return Pair(false, apiFail(event, "The value of \"offset\" is out of range."))
            }
            if (length < 0) {
                return Pair(false, apiFail(event, "The value of \"length\" is out of range."))
            }
            if (position < 0) {
                return Pair(false, apiFail(event, "The value of \"position\" is out of range."))
            }
            val finPath = openFile.finPath
            val localPath = toLocalPath(finPath)
            if (localPath.isEmpty()) {
                return Pair(false, apiFail(event, "permission denied"))
            }
            val file = File(localPath)
            val parentFile = file.parentFile
            if (parentFile == null || !parentFile.exists()) {
                return Pair(false, apiFail(event, "no such file or directory, read $finPath"))
            }
            if (file.isDirectory) {
                return Pair(false, apiFail(event, "illegal operation on a directory, read \"$finPath\""))
            }
            // Descriptors opened with "w", "a", "as", "ax" or "wx" cannot be read.
            if (openFile.flag !in listOf("a+", "ax+", "as+", "r+", "r", "w+", "wx+")) {
                return Pair(false, apiFail(event, "operation not permitted, read"))
            }
            // The values are widened to Long so the sum cannot overflow Int. For example, a buffer
            // of 8 with offset 4 and length 5 gives 9 > 8 and fails.
            if (offset.toLong() + length.toLong() > arrayBufferLength.toLong()) {
                return Pair(false, apiFail(event, "The value of \"length\" or \"offset\" is out of range."))
            }
            return try {
                // A very large arrayBufferLength can throw OutOfMemoryError at this allocation. It
                // is handled by its own catch below.
                val arrayBuffer = ByteArray(arrayBufferLength)
                apiOk(event).apply {
                    val file = openFile.file
                    // A zero length returns an all-zero buffer of arrayBufferLength bytes without
                    // touching the file or its pointer.
                    if (length == 0) {
                        putOpt("bytesRead", 0)
                        putOpt("base64", Base64.encodeToString(arrayBuffer, Base64.NO_WRAP))
                    } else {
                        // The handle seeks only when "position" is given. Otherwise reading
                        // continues from the pointer left by earlier reads or writes on this
                        // descriptor.
                        if (data.has("position") && file != null) {
                            file.seek(position)
                        }
                        // RandomAccessFile.read may return fewer bytes than asked. If 3 bytes
                        // remain and length is 5, bytesRead is 3 and the last 2 slots stay zero.
                        // The -1 returned at end of file, or for a null directory handle, is
                        // reported as 0.
                        val readSize = file?.read(arrayBuffer, offset, length) ?: -1
                        putOpt("bytesRead", if (readSize != -1) readSize else 0)
                        putOpt("base64", Base64.encodeToString(arrayBuffer, Base64.NO_WRAP))
                    }
                }.run {
                    Pair(true, this)
                }
            } catch (e: OutOfMemoryError) {
                // OutOfMemoryError is an Error, not an Exception, so the generic catch would not
                // see it.
                return Pair(false, apiFail(event, "The value of \"arrayBufferLength\" is out of range."))
            } catch (e: Exception) {
                e.printStackTrace()
                return Pair(false, apiFail(event))
            }
        }
        return Pair(false, apiFail(event, "bad file descriptor"))
    }

    /**
     * Validates the path family and the flag, resolves the local path, makes sure the parent
     * directory exists, applies the flag's existence rules, then registers a fresh descriptor. The
     * flag defaults to "r" when the key is absent.
     */
    private fun openFile(event: String, data: JSONObject): Pair<Boolean, JSONObject> {
        return try {
            val finPath = data.optString("filePath")
            val flag = data.optString("flag", "r")
            // All three path families can be opened here. The write and truncate workers later
            // accept only usr paths.
            if (!isTempPath(finPath) && !isStorePath(finPath) && !isUsrPath(finPath)) {
                return Pair(false, apiFail(event, "no such file or directory, open $finPath"))
            }
            if (!isValidFlag(flag)) {
                return Pair(false, apiFail(event, "invalid flag \"${flag}\""))
            }
            val localFilePath = toLocalPath(finPath)
            if (localFilePath.isEmpty()) {
                return Pair(false, apiFail(event, "no such file or directory, open $finPath"))
            }
            val file = File(localFilePath)
            val parentFile = file.parentFile
            if (parentFile == null || !parentFile.exists()) {
                if (parentFile == null) {
                    return Pair(false, apiFail(event, "no such file or directory, open $finPath"))
                }
                // A missing parent chain is created. The mkdirs result is not checked, so a
                // failure shows up later, when OpenFile tries to open the file.
                parentFile.mkdirs()
            }
            // The a-flags create a missing file, and the x-flags refuse an existing one. "r" and
            // "r+" need an existing file. The w-flags empty an existing file, and a missing one is
            // created when OpenFile opens it in "rw" mode.
            when (flag) {
                "a", "a+", "as", "as+" -> {
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                }
                "ax", "wx", "ax+", "wx+" -> {
                    if (file.exists()) {
                        return Pair(false, apiFail(event, "file already exists, open \"$finPath\""))
                    }
                }
                "r", "r+" -> {
                    if (!file.exists()) {
                        return Pair(false, apiFail(event, "no such file or directory \"$finPath\""))
                    }
                }
                "w", "w+" -> {
                    if (file.exists()) {
                        // Writing an empty array empties the file before the handle is opened, so
                        // a later read starts from length 0.
                        file.writeBytes(ByteArray(0))
                    }
                }
            }
            // Each descriptor is 16 characters drawn from 62 symbols. The loop below, not
            // randomFd, makes sure a descriptor is not already in use.
            var fd = randomFd()
            // Draw again until the descriptor is not already in use
            while (fdMap.containsKey(fd)) {
                fd = randomFd()
            }
            // Constructing OpenFile opens the file handle, so any failure here reaches the catch
            // before anything is registered in fdMap.
            val openFile = OpenFile(flag, localFilePath, finPath)
            fdMap[fd] = openFile
            apiOk(event).apply {
                put("fd", fd)
            }.run {
                Pair(true, this)
            }
        } catch (e: java.lang.Exception) {
            // The storage-full case is recognised only by this text in the IOException message.
            // Other failures pass their message through, or "Unknown error" when there is none.
            if (e is IOException && e.message?.contains("No space left on device") == true) {
                Pair(false, apiFail(event, "the maximum size of the file storage limit is exceeded"))
            } else {
                Pair(false, apiFail(event, e.message ?: "Unknown error"))
            }
        }
    }

    private fun resolveCharset(encoding: String): Charset? {
        // The UTF-16 aliases map to UTF_16LE directly. The other four names are handed to
        // Charset.forName, which resolves them as standard charset names or aliases. "hex",
        // "binary" and "base64" never reach here, because writeFile handles them first.
        return when (encoding) {
            "utf16le", "ucs2", "ucs-2", "utf-16le" -> {
                Charsets.UTF_16LE
            }
            "utf8", "ascii", "latin1", "utf-8" -> {
                Charset.forName(encoding)
            }
            else -> null
        }
    }

    /**
     * Truncates by path, without a descriptor. Only existing, non-directory usr files qualify. An
     * absent length reads as 0 and empties the file.
     */
    private fun truncateFile(event: String, data: JSONObject): Pair<Boolean, JSONObject> {
        val filePath = data.optString("filePath")
        val length = data.optLong("length")
        if (length < 0) {
            return Pair(false, apiFail(event, "illegal length \"$length\""))
        }
        if (!isUsrPath(filePath)) {
            return Pair(false, apiFail(event, "permission denied, open $filePath"))
        }
        val localPath = toLocalPath(filePath)
        if (localPath.isEmpty()) {
            return Pair(false, apiFail(event, "permission denied, open $filePath"))
        }
        val file = File(localPath)
        val parentFile = file.parentFile
        if (parentFile == null || !parentFile.exists()) {
            return Pair(false, apiFail(event, "no such file or directory, open $filePath"))
        }
        if (!file.exists()) {
            return Pair(false, apiFail(event, "no such file or directory, open $filePath"))
        }
        if (file.isDirectory) {
            return Pair(false, apiFail(event, "illegal operation on a directory, open \"$filePath\""))
        }
        return try {
            // A shorter file is padded with zero bytes: a 10-byte file truncated to 16 gets 6
            // zeros appended. Otherwise the first length bytes are rewritten, so a length of 4
            // keeps bytes 0 to 3, and an equal length rewrites the same contents.
            if (file.length() < length) {
                file.appendBytes(ByteArray((length - file.length()).toInt()))
            } else {
                file.writeBytes(file.readBytes().take(length.toInt()).toByteArray())
            }
            Pair(true, apiOk(event))
        } catch (e: Exception) {
            e.printStackTrace()
            // Storage-full failures get the same fixed message that openFile uses.
            if (e is IOException && e.message?.contains("No space left on device") == true) {
                Pair(false, apiFail(event, "the maximum size of the file storage limit is exceeded"))
            } else {
                Pair(false, apiFail(event, e.message ?: "Unknown error"))
            }
        }
    }

    /**
     * Uses the same rules and resize steps as truncateFile, with the path taken from the
     * descriptor's finPath. The resize goes through java.io.File, not through the descriptor's
     * RandomAccessFile, and the handle's pointer is not moved.
     */
    private fun ftruncateFd(event: String, data: JSONObject): Pair<Boolean, JSONObject> {
        val fd = data.optString("fd")
        val length = data.optLong("length")
        val openFile = fdMap[fd]
        if (openFile != null) {
            if (length < 0) {
                return Pair(false, apiFail(event, "illegal length \"$length\""))
            }
            val finPath = openFile.finPath
            // Only usr paths can be truncated, even though the descriptor may have been opened on
            // a temp or store path.
            if (!isUsrPath(finPath)) {
                return Pair(false, apiFail(event, "permission denied, open $finPath"))
            }
            val localPath = toLocalPath(finPath)
            if (localPath.isEmpty()) {
                return Pair(false, apiFail(event, "permission denied, open $finPath"))
            }
            val file = File(localPath)
            val parentFile = file.parentFile
            if (parentFile == null || !parentFile.exists()) {
                return Pair(false, apiFail(event, "no such file or directory, open $finPath"))
            }
            if (!file.exists()) {
                return Pair(false, apiFail(event, "no such file or directory, open $finPath"))
            }
            if (file.isDirectory) {
                return Pair(false, apiFail(event, "illegal operation on a directory, open \"$finPath\""))
            }
            return try {
                if (file.length() < length) {
                    file.appendBytes(ByteArray((length - file.length()).toInt()))
                } else {
                    file.writeBytes(file.readBytes().take(length.toInt()).toByteArray())
                }
                Pair(true, apiOk(event))
            } catch (e: Exception) {
                e.printStackTrace()
                if (e is IOException && e.message?.contains("No space left on device") == true) {
                    Pair(false, apiFail(event, "the maximum size of the file storage limit is exceeded"))
                } else {
                    Pair(false, apiFail(event, e.message ?: "Unknown error"))
                }
            }
        }
        return Pair(false, apiFail(event, "bad file descriptor"))
    }

    /**
     * Every caller treats an empty result from the host's app config as a refusal, reported as
     * "permission denied" or "no such file or directory".
     */
    private fun toLocalPath(finPath: String): String = host.appConfig.getLocalFileAbsolutePath(host.activity, finPath)

    private fun statFile(event: String, data: JSONObject): Pair<Boolean, JSONObject> {
        // Reads the "path" key rather than "filePath". A recursive value of "false", "null" or an
        // absent key means non-recursive, and any other string, such as "true" or "0", means
        // recursive.
        val finPath = data.optString("path")
        val recursiveStr = data.optString("recursive", "")
        val isRecursive = !("false" == recursiveStr || "null" == recursiveStr || recursiveStr.isEmpty())
        // Package resources are answered from their JSON description without touching the real
        // file system. Only a null result falls through to the local file.
        val stat = getPackageStats(event, finPath, isRecursive)
        if (stat != null) {
            return Pair(true, stat)
        }
        val localFilePath = toLocalPath(finPath)
        if (localFilePath.isEmpty()) {
            return Pair(false, apiFail(event, "permission denied, open $finPath"))
        }
        val file = File(localFilePath)
        if (!file.exists()) {
            return Pair(false, apiFail(event, "no such file or directory $finPath"))
        }
        return apiOk(event).apply {
            // A recursive stat of a directory returns an array. Its first entry is "/" for the
            // root, followed by one entry per file beneath it. Otherwise "stats" is a single
            // object.
            if (isRecursive && file.isDirectory) {
                val array = JSONArray()
                array.put(JSONObject().apply {
                    put("path", "/")
                    put("stats", getStats(localFilePath))
                })
                collectStats(file, localFilePath).also {
                    (0 until it.length()).forEach { i -> array.put(it[i]) }
                }
                putOpt("stats", array)
            } else {
                putOpt("stats", getStats(localFilePath))
            }
        }.run {
            Pair(true, this)
        }
    }

    /**
     * Walks depth-first and emits entries only for non-directories, so empty subdirectories leave
     * no trace. Paths are made relative to localFilePath, which must be a prefix of each child's
     * absolutePath. For example, root /x/r and file /x/r/a/b.txt give "/a/b.txt".
     */
    private fun collectStats(file: File, localFilePath: String): JSONArray {
        val array = JSONArray()
        if (file.isDirectory) {
            val files = file.listFiles()
            // listFiles returns null when a directory cannot be listed. That subtree is skipped
            // and no error is raised.
            if (files != null) {
                files.forEach { child ->
                    val childStats = collectStats(child, localFilePath)
                    for (i in 0 until childStats.length()) {
                        array.put(childStats.get(i))
                    }
                }
            }
        } else {
            array.put(JSONObject().apply {
                val fullPath = file.absolutePath
                val filePath = fullPath.substring(localFilePath.length + 1)
                val path = if (filePath.startsWith("/")) filePath else "/${filePath}"
                putOpt("path", path)
                putOpt("stats", getStats(fullPath))
            })
        }
        return array
    }

    private fun fstatFd(event: String, data: JSONObject): Pair<Boolean, JSONObject> {
        val fd = data.optString("fd")
        // The descriptor's stored localPath is used as is. Unlike write and truncate, fstat also
        // accepts temp and store descriptors.
        val openFile = fdMap[fd]
        if (openFile != null) {
            val finPath = openFile.finPath
            if (!isUsrPath(finPath) && !isTempPath(finPath) && !isStorePath(finPath)) {
                return Pair(false, apiFail(event, "permission denied"))
            }
            val stats = apiOk(event).apply {
                putOpt("stats", getStats(openFile.localPath))
            }
            return Pair(true, stats)
        }
        return Pair(false, apiFail(event, "bad file descriptor"))
    }

    /**
     * Times come from Os.stat, whose StructStat fields hold seconds. isFile and isDirectory are
     * taken separately from java.io.File.
     */
    private fun getStats(localFilePath: String): JSONObject {
        return JSONObject().apply {
            try {
                val stat = Os.stat(localFilePath)
                putOpt("mode", stat.st_mode)
                putOpt("size", stat.st_size)
                putOpt("lastAccessedTime", stat.st_atime)
                putOpt("lastModifiedTime", stat.st_mtime)
                val file = File(localFilePath)
                putOpt("isFile", file.isFile)
                putOpt("isDirectory", file.isDirectory)
            } catch (e: Exception) {
                // If stat fails, the partly filled or empty object is still returned, and both
                // statFile and fstatFd report it as success.
                e.printStackTrace()
            }
        }
    }

    // Stats for entries inside the app package, described by a JSON tree instead of real files
    private fun getPackageStats(event: String, finPath: String, recursive: Boolean): JSONObject? {
        // Returns null when the path does not resolve to a package file or when anything throws,
        // for example a missing "size" in the tree. statFile then falls back to the real file
        // system.
        return try {
            val packageJson = AppResourceUtils.getPackageFileInfo(host, finPath)
            val tmpPath = AppResourceUtils.getRelativePath(host.activity, finPath, host.appConfig)
            if (tmpPath != null) {
                val srcFilePath = AppResourceUtils.getPackageFilePath(host, tmpPath)
                if (srcFilePath != null) {
                    // File.lastModified is in milliseconds and is divided down to seconds,
                    // matching Os.stat. One timestamp, taken from the package source file, is used
                    // for both times of every entry.
                    val lastModified = File(srcFilePath).lastModified() / 1000
                    apiOk(event).apply {
                        val fileStructure = JSONObject(packageJson)
                        // A node with a "files" key is treated as a directory, and any other node
                        // as a file with a "size". These entries use the same fixed mode constants
                        // as StatsTreeBuilder, so the recursive and non-recursive answers agree.
                        if (fileStructure.has("files")) {
                            if (recursive) {
                                putOpt("stats", StatsTreeBuilder.buildStatsTree(fileStructure, lastModified))
                            } else {
                                putOpt("stats", JSONObject().apply {
                                    putOpt("mode", 0x4124)
                                    putOpt("size", 0)
                                    putOpt("lastAccessedTime", lastModified)
                                    putOpt("lastModifiedTime", lastModified)
                                    putOpt("isFile", false)
                                    putOpt("isDirectory", true)
                                })
                            }
                        } else {
                            putOpt("stats", JSONObject().apply {
                                putOpt("mode", 0x8124)
                                putOpt("size", fileStructure.opt("size"))
                                putOpt("lastAccessedTime", lastModified)
                                putOpt("lastModifiedTime", lastModified)
                                putOpt("isFile", true)
                                putOpt("isDirectory", false)
                            })
                        }
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * Exactly twelve flag strings are accepted. null and every other string are rejected.
     */
    private fun isValidFlag(flag: String?): Boolean {
        return when (flag) {
            "a", "w", "ax", "wx", "as", "w+", "a+", "r+",
            "wx+", "ax+", "as+", "r" -> true

            else -> false
        }
    }

    /**
     * Random.nextInt(0, 62) excludes its upper bound, so indices 0 to 61 cover all 62 symbols. The
     * result is not guaranteed unique, and openFile retries on a collision.
     */
    private fun randomFd(): String {
        val stringBuilder = StringBuilder()
        for (i in 0..15) {
            stringBuilder.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"[Random.nextInt(0, 62)])
        }
        return stringBuilder.toString()
    }

    companion object {
        fun isUsrPath(path: String): Boolean {
            return "finfile://usr" == path || path.startsWith("finfile://usr/")
        }

        fun isTempPath(path: String): Boolean {
            return "finfile://temp" == path || path.startsWith("finfile://temp/") || path.startsWith("finfile://tmp_")
        }

        fun isStorePath(path: String): Boolean {
            return "finfile://store" == path || path.startsWith("finfile://store/") || path.startsWith("finfile://store_")
        }
    }

    /**
     * Flattens a package's nested "files" JSON into a pre-order list of path/stats entries. Unlike
     * collectStats, directories below the root get entries too.
     */
    private class StatsTreeBuilder {
        companion object {
            /**
             * Child paths are built as parent + "/" + key. getInt("size") throws when a file node
             * lacks "size", and getPackageStats turns that into a null result.
             */
            private fun appendStats(path: String, fileStructure: JSONObject, result: JSONArray, lastModified: Long) {
                if (fileStructure.has("files")) {
                    result.put(JSONObject().apply {
                        put("path", path)
                        put("stats", JSONObject()
                                .put("mode", 0x4124)
                                .put("size", 0)
                                .put("lastAccessedTime", lastModified)
                                .put("lastModifiedTime", lastModified)
                                .put("isFile", false)
                                .put("isDirectory", true))
                    })
                    val files = fileStructure.getJSONObject("files")
                    val iterator = files.keys()
                    while (iterator.hasNext()) {
                        val filename = iterator.next()
                        appendStats("$path/$filename", files.getJSONObject(filename), result, lastModified)
                    }
                } else {
                    result.put(JSONObject()
                            .put("path", path)
                            .put("stats", JSONObject()
                                    .put("mode", 0x8124)
                                    .put("size", fileStructure.getInt("size"))
                                    .put("lastAccessedTime", lastModified)
                                    .put("lastModifiedTime", lastModified)
                                    .put("isFile", true)
                                    .put("isDirectory", false)))
                }
            }

            /**
             * Requires a "files" key at the top level, which getPackageStats checks first. For
             * example, files {a: size 3, d: {files {b: size 1}}} produce "/", "/a", "/d" and
             * "/d/b", in the order that keys() yields.
             */
            fun buildStatsTree(jsonObject: JSONObject, lastModified: Long): JSONArray {
                val array = JSONArray()
                array.put(JSONObject().apply {
                    put("path", "/")
                    put("stats", JSONObject().apply {
                        put("mode", 0x4124)
                        put("size", 0)
                        put("lastAccessedTime", lastModified)
                        put("lastModifiedTime", lastModified)
                        put("isFile", false)
                        put("isDirectory", true)
                    })
                })
                val files = jsonObject.getJSONObject("files")
                val iterator = files.keys()
                while (iterator.hasNext()) {
                    val filename = iterator.next()
                    appendStats("/$filename", files.getJSONObject(filename), array, lastModified)
                }
                return array
            }
        }
    }

}
