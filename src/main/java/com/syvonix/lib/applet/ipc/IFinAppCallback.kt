/*
 * Carries calls from the main process to an applet process over Binder, the opposite direction to
 * IFinAppAidlServer. Proxy writes the interface token and arguments, sends FIRST_CALL_TRANSACTION
 * plus the method's index and reads any result from the reply. Stub checks the token, reads the
 * arguments in the same order and calls the matching method on its subclass. Most methods send an
 * AppletProcessInfo first, and four return a value directly in the reply instead of through a
 * callback. FinAppAidlCallback.Stub is the subclass that answers them on the applet side.
 */
package com.syvonix.lib.applet.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * What the main process asks of an applet's host in the applet process, which registers itself
 * with FinAppAIDLService: a Binder interface written the way AIDL would generate it.
 */
interface IFinAppCallback : IInterface {

    fun sendToServiceBridge(appletProcessInfo: AppletProcessInfo, event: String?, data: String?, viewId: Int, callback: AppletStartCallback)

    fun publishEvent(appletProcessInfo: AppletProcessInfo, event: String, data: String)

    fun sendToWebBridge(appletProcessInfo: AppletProcessInfo, event: String?, data: String?, viewId: Int, callback: AppletStartCallback)

    fun getAppInfoJson(): String?

    fun captureSnapshot(appletProcessInfo: AppletProcessInfo, isMainPage: Boolean, callback: CaptureSnapshotCallback)

    fun getAppId(): String

    fun updateUserInfo(userId: String?, channel: String?, phone: String?, memberId: String?)

    fun sendAppResult(appletProcessInfo: AppletProcessInfo, appId: String, returnData: String)

    fun moveTaskToFront()

    fun closeApplet(appletProcessInfo: AppletProcessInfo)

    fun clearStorage(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback)

    fun getPageInfo(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback)

    fun getPageState(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback)

    fun evaluateScript(appletProcessInfo: AppletProcessInfo, script: String, callback: AppletStartCallback)

    fun onProcessConnected(appletProcessInfo: AppletProcessInfo)

    fun onRemoteRestart()

    fun callMainProcess(appletProcessInfo: AppletProcessInfo, event: String, params: String?, callback: AppletStartCallback?)

    fun dispatchApi(appletProcessInfo: AppletProcessInfo, functionName: String, params: String?, callback: AppletStartCallback?)

    fun removeAllCookies(processNamePort: String?): Boolean

    fun getPid(): Int

    /**
     * attachInterface lets asInterface hand back this object itself, not a Proxy, to callers in
     * its own process.
     */
    abstract class Stub : Binder(), IFinAppCallback {

        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        /**
         * Codes run from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 19, one per method in
         * declaration order, and other codes go to Binder. Example: Proxy.getPid sends index 19,
         * so the branch for 19 writes the header and then the int from getPid.
         */
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code == INTERFACE_TRANSACTION) {
                reply?.writeString(DESCRIPTOR)
                return true
            }
            // Raise this bound with any new method's index; otherwise its code goes to
            // Binder.onTransact and the call is never dispatched.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 19) {
                return super.onTransact(code, data, reply, flags)
            }
            // Rejects parcels whose first entry is not this interface's token, which Proxy.call
            // writes before the arguments.
            data.enforceInterface(DESCRIPTOR)
            // Reads an AppletProcessInfo in place, so it must run exactly where Proxy's writeInfo
            // put it, which is first for every method that takes one.
            fun info() = AppletProcessInfo.createFromParcel(data)
            // A null callback fails the !! and the method is not called. callMainProcess and
            // dispatchApi read their callbacks without this, so null is allowed there.
            fun callback() = AppletStartCallback.Stub.asInterface(data.readStrongBinder())!!
            when (code - FIRST_CALL_TRANSACTION) {
                0 -> sendToServiceBridge(info(), data.readString(), data.readString(), data.readInt(), callback())
                // event and data are non-null in the interface, so a null on the wire becomes an
                // empty string, whereas sendToServiceBridge above keeps nulls.
                1 -> publishEvent(info(), data.readString().orEmpty(), data.readString().orEmpty())
                2 -> sendToWebBridge(info(), data.readString(), data.readString(), data.readInt(), callback())
                3 -> {
                    val json = getAppInfoJson()
                    reply?.writeNoException()
                    reply?.writeString(json)
                    return true
                }
                // Any non-zero int means the main page. The snapshot callback is required in the
                // same way as callback().
                4 -> captureSnapshot(info(), data.readInt() != 0, CaptureSnapshotCallback.Stub.asInterface(data.readStrongBinder())!!)
                5 -> {
                    val appId = getAppId()
                    reply?.writeNoException()
                    reply?.writeString(appId)
                    return true
                }
                // Four nullable strings in the order userId, channel, phone, memberId.
                6 -> updateUserInfo(data.readString(), data.readString(), data.readString(), data.readString())
                7 -> sendAppResult(info(), data.readString().orEmpty(), data.readString().orEmpty())
                // Takes no arguments, so only the token has been read.
                8 -> moveTaskToFront()
                9 -> closeApplet(info())
                10 -> clearStorage(info(), callback())
                11 -> getPageInfo(info(), callback())
                12 -> getPageState(info(), callback())
                13 -> evaluateScript(info(), data.readString().orEmpty(), callback())
                14 -> onProcessConnected(info())
                15 -> onRemoteRestart()
                // The asInterface result is passed on without !!, so a null binder reaches
                // callMainProcess as a null callback.
                16 -> callMainProcess(info(), data.readString().orEmpty(), data.readString(),
                    AppletStartCallback.Stub.asInterface(data.readStrongBinder()))
                17 -> dispatchApi(info(), data.readString().orEmpty(), data.readString(),
                    AppletStartCallback.Stub.asInterface(data.readStrongBinder()))
                // Boolean results travel as 1 or 0 after the no-exception header.
                18 -> {
                    val removed = removeAllCookies(data.readString())
                    reply?.writeNoException()
                    reply?.writeInt(if (removed) 1 else 0)
                    return true
                }
                19 -> {
                    val pid = getPid()
                    reply?.writeNoException()
                    reply?.writeInt(pid)
                    return true
                }
            }
            // Calls without a return value still write the no-exception header, so readException
            // in the Proxy sees success.
            reply?.writeNoException()
            return true
        }

        /**
         * Wraps an applet process's callback binder for use in another process; each method blocks
         * on one transaction.
         */
        private class Proxy(private val remote: IBinder) : IFinAppCallback {

            override fun asBinder(): IBinder = remote

            /**
             * Writes the token, then the arguments, and makes a synchronous transact with flags 0.
             * readException comes before any result is read, and the parcels are recycled in
             * finally whether or not transact throws.
             */
            private fun <T> call(method: Int, write: Parcel.() -> Unit, read: Parcel.() -> T): T {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    data.write()
                    remote.transact(FIRST_CALL_TRANSACTION + method, data, reply, 0)
                    reply.readException()
                    return reply.read()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            private fun call(method: Int, write: Parcel.() -> Unit) = call(method, write) {}

            /**
             * Writes AppletProcessInfo without a null marker, matching the unconditional
             * createFromParcel in Stub.
             */
            private fun Parcel.writeInfo(info: AppletProcessInfo) = info.writeToParcel(this, 0)

            override fun sendToServiceBridge(appletProcessInfo: AppletProcessInfo, event: String?, data: String?, viewId: Int, callback: AppletStartCallback) =
                call(0) { writeInfo(appletProcessInfo); writeString(event); writeString(data); writeInt(viewId); writeStrongBinder(callback.asBinder()) }

            override fun publishEvent(appletProcessInfo: AppletProcessInfo, event: String, data: String) =
                call(1) { writeInfo(appletProcessInfo); writeString(event); writeString(data) }

            override fun sendToWebBridge(appletProcessInfo: AppletProcessInfo, event: String?, data: String?, viewId: Int, callback: AppletStartCallback) =
                call(2) { writeInfo(appletProcessInfo); writeString(event); writeString(data); writeInt(viewId); writeStrongBinder(callback.asBinder()) }

            override fun getAppInfoJson(): String? = call(3, {}) { readString() }

            /**
             * isMainPage goes as 1 or 0, and the snapshot callback travels as its binder.
             */
            override fun captureSnapshot(appletProcessInfo: AppletProcessInfo, isMainPage: Boolean, callback: CaptureSnapshotCallback) =
                call(4) { writeInfo(appletProcessInfo); writeInt(if (isMainPage) 1 else 0); writeStrongBinder(callback.asBinder()) }

            /**
             * A null app id in the reply is returned as an empty string.
             */
            override fun getAppId(): String = call(5, {}) { readString().orEmpty() }

            override fun updateUserInfo(userId: String?, channel: String?, phone: String?, memberId: String?) =
                call(6) { writeString(userId); writeString(channel); writeString(phone); writeString(memberId) }

            override fun sendAppResult(appletProcessInfo: AppletProcessInfo, appId: String, returnData: String) =
                call(7) { writeInfo(appletProcessInfo); writeString(appId); writeString(returnData) }

            override fun moveTaskToFront() = call(8) {}

            override fun closeApplet(appletProcessInfo: AppletProcessInfo) = call(9) { writeInfo(appletProcessInfo) }

            override fun clearStorage(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback) =
                call(10) { writeInfo(appletProcessInfo); writeStrongBinder(callback.asBinder()) }

            override fun getPageInfo(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback) =
                call(11) { writeInfo(appletProcessInfo); writeStrongBinder(callback.asBinder()) }

            override fun getPageState(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback) =
                call(12) { writeInfo(appletProcessInfo); writeStrongBinder(callback.asBinder()) }

            override fun evaluateScript(appletProcessInfo: AppletProcessInfo, script: String, callback: AppletStartCallback) =
                call(13) { writeInfo(appletProcessInfo); writeString(script); writeStrongBinder(callback.asBinder()) }

            override fun onProcessConnected(appletProcessInfo: AppletProcessInfo) = call(14) { writeInfo(appletProcessInfo) }

            override fun onRemoteRestart() = call(15) {}

            /**
             * callback?.asBinder() writes a null binder when there is no callback, and Stub turns
             * that back into a null callback.
             */
            override fun callMainProcess(appletProcessInfo: AppletProcessInfo, event: String, params: String?, callback: AppletStartCallback?) =
                call(16) { writeInfo(appletProcessInfo); writeString(event); writeString(params); writeStrongBinder(callback?.asBinder()) }

            override fun dispatchApi(appletProcessInfo: AppletProcessInfo, functionName: String, params: String?, callback: AppletStartCallback?) =
                call(17) { writeInfo(appletProcessInfo); writeString(functionName); writeString(params); writeStrongBinder(callback?.asBinder()) }

            override fun removeAllCookies(processNamePort: String?): Boolean = call(18, { writeString(processNamePort) }) { readInt() != 0 }

            /**
             * Reads the int the applet side wrote; FinAppAidlCallback.Stub answers it with its
             * web-view id.
             */
            override fun getPid(): Int = call(19, {}) { readInt() }
        }

        companion object {
            private const val DESCRIPTOR = "com.syvonix.lib.applet.ipc.IFinAppCallback"

            @JvmStatic
            fun asInterface(obj: IBinder?): IFinAppCallback? {
                // Unlike IFinAppAidlServer.Stub.asInterface, a null binder gives null rather than
                // an exception.
                if (obj == null) return null
                // A binder from this process resolves to its own Stub, and any other binder is
                // wrapped in a Proxy.
                return obj.queryLocalInterface(DESCRIPTOR) as? IFinAppCallback ?: Proxy(obj)
            }
        }
    }
}
