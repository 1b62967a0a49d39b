/*
 * A hand-written Binder interface for answering a cross-process call. Stub receives transactions
 * in the process that owns the callback and turns them into onSuccess or onError. Proxy, handed
 * out by asInterface for a remote binder, turns those calls into transactions. Both sides must
 * share the descriptor, the transaction codes and the order of the written fields.
 */
package com.syvonix.lib.applet.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * The answer to a call made across the main and applet processes: a Binder interface written the
 * way AIDL would generate it, so the answer can come from either process.
 */
interface AppletStartCallback : IInterface {

    fun onSuccess(result: String?)

    fun onError(code: Int, message: String?)

    abstract class Stub : Binder(), AppletStartCallback {

        init {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in its own process
            // returns it and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                INTERFACE_TRANSACTION -> {
                    // The interface query answers with the descriptor alone.
                    reply?.writeString(DESCRIPTOR)
                    return true
                }
                TRANSACTION_ON_SUCCESS -> {
                    // Checks the token that Proxy.call wrote first; a different descriptor throws
                    // instead of misreading the parcel.
                    data.enforceInterface(DESCRIPTOR)
                    onSuccess(data.readString())
                    reply?.writeNoException()
                    return true
                }
                TRANSACTION_ON_ERROR -> {
                    data.enforceInterface(DESCRIPTOR)
                    // The code is read before the message, the same order Proxy.onError writes
                    // them.
                    val errorCode = data.readInt()
                    onError(errorCode, data.readString())
                    reply?.writeNoException()
                    return true
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags)
        }

        private class Proxy(private val remote: IBinder) : AppletStartCallback {

            override fun asBinder(): IBinder = remote

            /**
             * Writes the token and then the caller's fields, and blocks in transact because the
             * flags are 0. readException rethrows an exception the other side reported. Both
             * parcels are recycled even when transact throws.
             */
            private fun call(code: Int, write: Parcel.() -> Unit) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    data.write()
                    remote.transact(code, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            override fun onSuccess(result: String?) = call(TRANSACTION_ON_SUCCESS) { writeString(result) }

            override fun onError(code: Int, message: String?) = call(TRANSACTION_ON_ERROR) {
                writeInt(code)
                writeString(message)
            }
        }

        companion object {
            private const val DESCRIPTOR = "com.syvonix.lib.applet.ipc.AppletStartCallback"
            private const val TRANSACTION_ON_SUCCESS = FIRST_CALL_TRANSACTION
            private const val TRANSACTION_ON_ERROR = FIRST_CALL_TRANSACTION + 1

            @JvmStatic
            fun asInterface(obj: IBinder?): AppletStartCallback? {
                if (obj == null) return null
                val local = obj.queryLocalInterface(DESCRIPTOR)
                // A callback in the same process is returned as itself; otherwise calls go through
                // a Proxy on the binder.
                return local as? AppletStartCallback ?: Proxy(obj)
            }
        }
    }

    /**
     * A callback whose answer is a success, a failure or a cancel; an error arrives as a failure.
     * Each answer is ignored unless overridden.
     */
    abstract class IpcCallback : Stub() {

        override fun onSuccess(result: String?) {
        }

        /**
         * Subclasses receive an error by overriding onFailure rather than onError.
         */
        override fun onError(code: Int, message: String?) = onFailure(code, message)

        open fun onFailure(code: Int, message: String?) {
        }

        open fun onCancel() {
        }
    }
}
