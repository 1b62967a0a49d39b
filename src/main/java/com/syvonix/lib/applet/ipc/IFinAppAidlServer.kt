/*
 * Carries HostIpcApi calls between processes over Binder. A caller gets the interface from
 * asInterface: the Stub itself when the binder lives in the same process, or a Proxy around a
 * remote binder. Proxy writes the interface token and each argument into a Parcel in a fixed order
 * and transacts with code FIRST_CALL_TRANSACTION plus the method's index. Stub.onTransact checks
 * the token, reads the arguments back in the same order and calls its own implementation. The
 * parcel carries no names, so both sides must keep the same index and argument order for every
 * method.
 */
package com.syvonix.lib.applet.ipc

import android.graphics.Bitmap
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/** HostIpcApi across processes: a Binder interface written the way AIDL would generate it. */
interface IFinAppAidlServer : IInterface, HostIpcApi {

    abstract class Stub : Binder(), IFinAppAidlServer {

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in
         * asInterface finds it in its own process and calls skip parceling.
         */
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // INTERFACE_TRANSACTION asks for the interface name; answering with DESCRIPTOR lets
            // the other side check which interface the binder carries.
            if (code == INTERFACE_TRANSACTION) {
                reply?.writeString(DESCRIPTOR)
                return true
            }
            // Only indices 0 to 25 map to methods of this interface; for example,
            // FIRST_CALL_TRANSACTION + 26 falls through to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 25) {
                return super.onTransact(code, data, reply, flags)
            }
            // The token leads the parcel, so it is checked before any argument is read; a caller
            // that wrote another descriptor makes this throw.
            data.enforceInterface(DESCRIPTOR)
            // Each reader consumes the next value, so the calls in every branch must follow the
            // Proxy's write order. str() turns a null string into "" for non-null parameters, and
            // bool() takes any nonzero int as true, matching writeBool's 1 or 0.
            fun str() = data.readString().orEmpty()
            fun bool() = data.readInt() != 0
            // The !! throws if asInterface gives null for the callback binder.
            fun callback() = AppletStartCallback.Stub.asInterface(data.readStrongBinder())!!
            fun appCallback() = IFinAppCallback.Stub.asInterface(data.readStrongBinder())!!
            // The cast is unchecked, so the key and value types of the map read here are not
            // verified.
            @Suppress("UNCHECKED_CAST")
            fun map() = data.readHashMap(javaClass.classLoader) as Map<String, String>?
            when (code - FIRST_CALL_TRANSACTION) {
                0 -> registerCallback(appCallback())
                1 -> unregisterCallback(appCallback())
                // Reads the fields in the order that AppletProcessInfo.writeToParcel wrote them on
                // the Proxy side.
                2 -> onAppCreate(AppletProcessInfo.createFromParcel(data))
                3 -> onActive(str())
                // The order is isComponent, appId, errorCode, message, the same as the Proxy
                // writes.
                4 -> notifyAppletFailure(bool(), str(), data.readInt(), str())
                5 -> finishRunningApplet(str())
                // Methods with a result write writeNoException and then the value, and return
                // early so the shared reply at the end is not written a second time.
                6 -> {
                    val sessionId = getSessionId()
                    reply?.writeNoException()
                    reply?.writeString(sessionId)
                    return true
                }
                7 -> {
                    val anim = getActivityTransitionAnim()
                    reply?.writeNoException()
                    // A null map also goes back; the Proxy reads it with readHashMap and gets
                    // null.
                    reply?.writeMap(anim)
                    return true
                }
                8 -> getJSSDKConfig(str(), callback())
                9 -> getUserInfo(callback())
                10 -> getUserProfile(str(), str(), callback())
                11 -> onNavigationBarCloseButtonClicked(str())
                // extra may be null, so it is read raw instead of through str(). The icon is read
                // with Bitmap's class loader, matching writeParcelable(icon, 0).
                12 -> onRegisteredMoreMenuItemClicked(str(), str(), str(), data.readString(),
                    data.readParcelable(Bitmap::class.java.classLoader), callback())
                // The nullable parameters requestType, callerInfo and callerExtra are read raw;
                // the non-null ones go through str().
                13 -> navigateToApplet(data.readString(), str(), str(), map(), data.readString(), data.readString(), bool(), callback())
                14 -> navigateToAppletWithApiServer(data.readString(), str(), str(), str(), str(), map(),
                    data.readString(), data.readString(), bool(), callback())
                15 -> navigateToAppletWithInfo(str(), str(), data.readString(), data.readString(), bool())
                16 -> navigateToAppletByQrCode(str(), data.readString(), data.readString())
                17 -> navigateBackApplet(str(), str(), data.readString())
                18 -> startApplet(str(), str(), callback())
                19 -> send(str(), callback())
                20 -> chooseAvatar(callback())
                21 -> {
                    val launched = launchApp(data.readString())
                    reply?.writeNoException()
                    // The Boolean travels as 1 or 0, and the Proxy turns it back with readInt() !=
                    // 0.
                    reply?.writeInt(if (launched) 1 else 0)
                    return true
                }
                22 -> feedback(str())
                23 -> getPhoneNumber(callback())
                24 -> {
                    val contacted = contact(str())
                    reply?.writeNoException()
                    reply?.writeInt(if (contacted) 1 else 0)
                    return true
                }
                25 -> callInMainProcess(str(), str(), data.readString(), callback())
            }
            // Methods without a result still reply with no exception, so the Proxy's readException
            // finds a clean header and returns.
            reply?.writeNoException()
            return true
        }

        private class Proxy(private val remote: IBinder) : IFinAppAidlServer {

            override fun asBinder(): IBinder = remote

            /**
             * Obtains two pooled parcels and writes the token and then the arguments. It transacts
             * with flags 0, so the caller waits for onTransact to finish. readException throws if
             * the other side wrote an exception, and read then decodes the result. The finally
             * block recycles both parcels even when transact or readException throws.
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

            /**
             * For methods without a result, the empty read lambda yields Unit.
             */
            private fun call(method: Int, write: Parcel.() -> Unit) = call(method, write) {}

            /**
             * Writes 1 or 0, matching bool() on the Stub side.
             */
            private fun Parcel.writeBool(value: Boolean) = writeInt(if (value) 1 else 0)

            /**
             * The callback goes across as a binder, so the main process can call back into this
             * one.
             */
            override fun registerCallback(callback: IFinAppCallback) = call(0) { writeStrongBinder(callback.asBinder()) }

            override fun unregisterCallback(callback: IFinAppCallback) = call(1) { writeStrongBinder(callback.asBinder()) }

            /**
             * Written with flags 0; the Stub decodes it with AppletProcessInfo.createFromParcel.
             */
            override fun onAppCreate(appletProcessInfo: AppletProcessInfo) = call(2) { appletProcessInfo.writeToParcel(this, 0) }

            override fun onActive(appId: String) = call(3) { writeString(appId) }

            override fun notifyAppletFailure(isComponent: Boolean, appId: String, errorCode: Int, message: String) =
                call(4) { writeBool(isComponent); writeString(appId); writeInt(errorCode); writeString(message) }

            override fun finishRunningApplet(appId: String) = call(5) { writeString(appId) }

            /**
             * With no arguments, the empty write lambda sends only the interface token.
             */
            override fun getSessionId(): String? = call(6, {}) { readString() }

            /**
             * Reads the map with the Proxy's own class loader.
             */
            override fun getActivityTransitionAnim(): Map<*, *>? = call(7, {}) { readHashMap(javaClass.classLoader) }

            override fun getJSSDKConfig(params: String, callback: AppletStartCallback) =
                call(8) { writeString(params); writeStrongBinder(callback.asBinder()) }

            override fun getUserInfo(callback: AppletStartCallback) = call(9) { writeStrongBinder(callback.asBinder()) }

            override fun getUserProfile(appId: String, finAppInfoJson: String, callback: AppletStartCallback) =
                call(10) { writeString(appId); writeString(finAppInfoJson); writeStrongBinder(callback.asBinder()) }

            override fun onNavigationBarCloseButtonClicked(appId: String) = call(11) { writeString(appId) }

            override fun onRegisteredMoreMenuItemClicked(appId: String, path: String, menuId: String, extra: String?, icon: Bitmap?, callback: AppletStartCallback) =
                call(12) {
                    writeString(appId); writeString(path); writeString(menuId); writeString(extra)
                    // A null icon is written as a null marker, which readParcelable on the Stub
                    // side gives back as null.
                    writeParcelable(icon, 0); writeStrongBinder(callback.asBinder())
                }

            override fun navigateToApplet(
                requestType: String?, appId: String, startParams: String, extraData: Map<String, String>?,
                callerInfo: String?, callerExtra: String?, forceUpdate: Boolean, callback: AppletStartCallback
            ) = call(13) {
                // requestType goes first, ahead of appId, as the Stub's readString-then-str()
                // order expects.
                writeString(requestType); writeString(appId); writeString(startParams); writeMap(extraData)
                writeString(callerInfo); writeString(callerExtra); writeBool(forceUpdate); writeStrongBinder(callback.asBinder())
            }

            override fun navigateToAppletWithApiServer(
                requestType: String?, apiServer: String, appId: String, startParams: String, fromAppId: String,
                extraData: Map<String, String>?, callerInfo: String?, callerExtra: String?, forceUpdate: Boolean,
                callback: AppletStartCallback
            ) = call(14) {
                writeString(requestType); writeString(apiServer); writeString(appId); writeString(startParams)
                writeString(fromAppId); writeMap(extraData); writeString(callerInfo); writeString(callerExtra)
                writeBool(forceUpdate); writeStrongBinder(callback.asBinder())
            }

            override fun navigateToAppletWithInfo(appId: String, info: String, callerInfo: String?, callerExtra: String?, forceUpdate: Boolean) =
                call(15) { writeString(appId); writeString(info); writeString(callerInfo); writeString(callerExtra); writeBool(forceUpdate) }

            override fun navigateToAppletByQrCode(qrCode: String, callerInfo: String?, callerExtra: String?) =
                call(16) { writeString(qrCode); writeString(callerInfo); writeString(callerExtra) }

            override fun navigateBackApplet(appId: String, extraData: String, fromAppId: String?) =
                call(17) { writeString(appId); writeString(extraData); writeString(fromAppId) }

            override fun startApplet(appId: String, path: String, callback: AppletStartCallback) =
                call(18) { writeString(appId); writeString(path); writeStrongBinder(callback.asBinder()) }

            override fun send(finAppInfoJson: String, callback: AppletStartCallback) =
                call(19) { writeString(finAppInfoJson); writeStrongBinder(callback.asBinder()) }

            override fun chooseAvatar(callback: AppletStartCallback) = call(20) { writeStrongBinder(callback.asBinder()) }

            /**
             * Sends the nullable parameter raw and decodes the 1 or 0 reply into a Boolean.
             */
            override fun launchApp(appParameter: String?): Boolean = call(21, { writeString(appParameter) }) { readInt() != 0 }

            override fun feedback(extraData: String) = call(22) { writeString(extraData) }

            override fun getPhoneNumber(callback: AppletStartCallback) = call(23) { writeStrongBinder(callback.asBinder()) }

            override fun contact(params: String): Boolean = call(24, { writeString(params) }) { readInt() != 0 }

            override fun callInMainProcess(appId: String, event: String, params: String?, callback: AppletStartCallback) =
                call(25) { writeString(appId); writeString(event); writeString(params); writeStrongBinder(callback.asBinder()) }
        }

        companion object {
            private const val DESCRIPTOR = "com.syvonix.lib.applet.ipc.IFinAppAidlServer"

            /** The service's binder as the interface: the service itself in its own process, else a proxy. */
            @JvmStatic
            fun asInterface(obj: IBinder?): IFinAppAidlServer {
                // A null binder throws IllegalArgumentException with this message instead of
                // building a Proxy around nothing.
                val binder = requireNotNull(obj) { "no binder from FinAppAIDLService" }
                // queryLocalInterface returns the Stub that attachInterface registered when the
                // binder lives in this process, and null otherwise, in which case a Proxy wraps
                // the remote binder.
                return binder.queryLocalInterface(DESCRIPTOR) as? IFinAppAidlServer ?: Proxy(binder)
            }
        }
    }
}
