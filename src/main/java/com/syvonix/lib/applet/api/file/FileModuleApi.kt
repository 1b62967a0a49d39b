/*
 * Exposes the file API names to the applet bridge and routes each call to one of two lazily
 * created handlers: FileModuleHandler for path-based operations, saved files, choosers and
 * archives, and FileApi for the open, read, write, stat and truncate family. Calls arrive through
 * two entry points. The synchronous invoke hands the handler's result string straight back. The
 * callback overload reports through ICallback. Activity results are forwarded to the same
 * FileModuleHandler instance that served the async calls, so any state it keeps between starting
 * an activity and receiving its result stays on one object.
 */
package com.syvonix.lib.applet.api.file

import android.content.Intent
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class FileModuleApi(host: Host) : SyncApi(host.activity) {

    /**
     * Created on first use and then reused for every later call, including onActivityResult.
     */
    private val fileModuleHandler: FileModuleHandler by lazy {
        FileModuleHandler(context, host)
    }

    /**
     * Serves the descriptor-style calls. It is built on first use from the host alone, while
     * FileModuleHandler also receives the context.
     */
    private val fileDescriptorHandler: FileApi by lazy {
        FileApi(host)
    }

    /**
     * Names this module answers for, in both Sync and callback spellings. Each name is routed by
     * whichever invoke overload the caller uses, so a name added here also needs a branch in the
     * matching when block.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "saveFile",
            "removeSavedFile",
            "getFileInfo",
            "getSavedFileList",
            "getSavedFileInfo",
            "openDocument",
            "chooseFile",
            "fileToBase64",
            "writeFileSync",
            "writeFile",
            "readFileSync",
            "readFile",
            "access",
            "accessSync",
            "appendFile",
            "appendFileSync",
            "mkdir",
            "mkdirSync",
            "rmdir",
            "rmdirSync",
            "rename",
            "renameSync",
            "copyFile",
            "copyFileSync",
            "readdir",
            "readdirSync",
            "readZipEntry",
            "saveFileSync",
            "saveFileToDisk",
            "unlink",
            "unlinkSync",
            "unzip",
            "open",
            "openSync",
            "close",
            "closeSync",
            "stat",
            "statSync",
            "fstat",
            "fstatSync",
            "truncate",
            "truncateSync",
            "ftruncate",
            "ftruncateSync",
            "write",
            "writeSync",
            "read",
            "readSync"
        )
    }

    /**
     * Synchronous path: returns the handler's result string for the Sync-suffixed events listed
     * below. For example, readFileSync goes to FileModuleHandler and readSync goes to FileApi.
     */
    override fun invoke(event: String, param: JSONObject): String {
        FLog.d("FileModule", "invoke(sync) event=$event param=$param")
        when (event) {
            "writeFileSync" -> {
                return fileModuleHandler.writeFileSync(event, param)
            }
            "readFileSync" -> {
                return fileModuleHandler.readFileSync(event, param)
            }
            "saveFileSync" -> {
                return fileModuleHandler.saveFileSync(event, param)
            }
            "appendFileSync" -> {
                return fileModuleHandler.appendFileSync(event, param)
            }
            "accessSync" -> {
                return fileModuleHandler.accessFileSync(event, param)
            }
            "copyFileSync" -> {
                return fileModuleHandler.copyFileSync(event, param)
            }
            "mkdirSync" -> {
                return fileModuleHandler.makeDirectorySync(event, param)
            }
            "rmdirSync" -> {
                return fileModuleHandler.getFileStatSync(event, param)
            }
            "readdirSync" -> {
                return fileModuleHandler.listDirectorySync(event, param)
            }
            "writeSync" -> {
                return fileDescriptorHandler.writeSync(event, param)
            }
            "readSync" -> {
                return fileDescriptorHandler.readSync(event, param)
            }
            "statSync" -> {
                return fileDescriptorHandler.statSync(event, param)
            }
            "fstatSync" -> {
                return fileDescriptorHandler.fstatSync(event, param)
            }
            "openSync" -> {
                return fileDescriptorHandler.openSync(event, param)
            }
            "closeSync" -> {
                return fileDescriptorHandler.closeSync(event, param)
            }
            "truncateSync" -> {
                return fileDescriptorHandler.truncateSync(event, param)
            }
            "ftruncateSync" -> {
                return fileDescriptorHandler.ftruncateSync(event, param)
            }
            "renameSync" -> {
                return fileModuleHandler.renameFileSync(event, param)
            }
            "unlinkSync" -> {
                return fileModuleHandler.removeFileSync(event, param)
            }
        }
        // Any event without a branch here gets an empty string, and that includes callback-only
        // names such as saveFile.
        return ""
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ICallback
    ) {
        // Results go only to FileModuleHandler; FileApi never receives activity results.
        fileModuleHandler.onActivityResult(requestCode, resultCode, data, callback)
    }

    /**
     * Callback path. The event string is passed along to most handlers, while getSavedFileList,
     * getSavedFileInfo, openDocument and fileToBase64 receive only the param and callback they
     * use.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("FileModule", "invoke(async) event=$event param=$param")
        when (event) {
            "saveFile" -> {
                fileModuleHandler.saveFile(event, param, callback)
            }
            "removeSavedFile" -> {
                fileModuleHandler.removeSavedFile(event, param, callback)
            }
            "getFileInfo" -> {
                fileModuleHandler.getFileDigest(event, param, callback)
            }
            "getSavedFileList" -> {
                fileModuleHandler.getSavedFileList(callback)
            }
            "getSavedFileInfo" -> {
                fileModuleHandler.getSavedFileInfo(param, callback)
            }
            "openDocument" -> {
                fileModuleHandler.openDocument(param, callback)
            }
            "chooseFile" -> {
                fileModuleHandler.chooseFile(event, param, callback)
            }
            "fileToBase64" -> {
                fileModuleHandler.readFileAsString(param, callback)
            }
            "writeFile" -> {
                fileModuleHandler.writeFile(event, param, callback)
            }
            "readFile" -> {
                fileModuleHandler.readFile(event, param, callback)
            }
            "access" -> {
                fileModuleHandler.accessFile(event, param, callback)
            }
            "appendFile" -> {
                fileModuleHandler.appendFile(event, param, callback)
            }
            "saveFileToDisk" -> {
                // saveFileToDisk is listed in apis() but is answered through notSupported rather
                // than a file operation.
                fileModuleHandler.notSupported(event, param, callback)
            }
            "mkdir" -> {
                fileModuleHandler.makeDirectory(event, param, callback)
            }
            "rmdir" -> {
                fileModuleHandler.removeDirectory(event, param, callback)
            }
            "readdir" -> {
                fileModuleHandler.listDirectory(event, param, callback)
            }
            "rename" -> {
                fileModuleHandler.renameFile(event, param, callback)
            }
            "copyFile" -> {
                fileModuleHandler.copyFile(event, param, callback)
            }
            "readZipEntry" -> {
                fileModuleHandler.readZipEntries(event, param, callback)
            }
            "unlink" -> {
                fileModuleHandler.removeFile(event, param, callback)
            }
            "unzip" -> {
                fileModuleHandler.unzip(event, param, callback)
            }
            "open" -> {
                fileDescriptorHandler.open(event, param, callback)
            }
            "close" -> {
                fileDescriptorHandler.close(event, param, callback)
            }
            "stat" -> {
                fileDescriptorHandler.stat(event, param, callback)
            }
            "fstat" -> {
                fileDescriptorHandler.fstat(event, param, callback)
            }
            "ftruncate" -> {
                fileDescriptorHandler.ftruncate(event, param, callback)
            }
            "truncate" -> {
                fileDescriptorHandler.truncate(event, param, callback)
            }
            "write" -> {
                fileDescriptorHandler.write(event, param, callback)
            }
            "read" -> {
                fileDescriptorHandler.read(event, param, callback)
            }
            else -> {
                // Unrecognised events, including Sync-only names that reach this overload, fail
                // without a payload.
                callback.onFail()
            }
        }
    }

}
