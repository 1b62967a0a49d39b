/*
 * Carries a page snapshot back across processes with the same Binder pattern as
 * AppletStartCallback, using one transaction. The Bitmap is written into the parcel as a
 * Parcelable by the Proxy and read back by the Stub before onCaptured runs. Descriptor and
 * transaction code must match on both sides.
 */
package com.syvonix.lib.applet.ipc

import android.graphics.Bitmap
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/** Receives the snapshot an applet process took of its page, across processes. */
interface CaptureSnapshotCallback : IInterface {

    fun onCaptured(bitmap: Bitmap?)

    abstract class Stub : Binder(), CaptureSnapshotCallback {

        init {
            // Lets queryLocalInterface find this object in its own process, so asInterface returns
            // it directly.
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code == INTERFACE_TRANSACTION) {
                reply?.writeString(DESCRIPTOR)
                return true
            }
            if (code == TRANSACTION_ON_CAPTURED) {
                // The proxy's interface token must come first, or the call throws instead of
                // reading the bitmap.
                data.enforceInterface(DESCRIPTOR)
                // The bitmap is read with Bitmap's class loader; a null written by the proxy
                // arrives as null.
                onCaptured(data.readParcelable(Bitmap::class.java.classLoader))
                reply?.writeNoException()
                return true
            }
            return super.onTransact(code, data, reply, flags)
        }

        private class Proxy(private val remote: IBinder) : CaptureSnapshotCallback {
            override fun asBinder(): IBinder = remote

            override fun onCaptured(bitmap: Bitmap?) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    data.writeParcelable(bitmap, 0)
                    // Flags 0 make this a blocking call that returns after onCaptured has run in
                    // the receiving process.
                    remote.transact(TRANSACTION_ON_CAPTURED, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        }

        companion object {
            private const val DESCRIPTOR = "com.syvonix.lib.applet.ipc.CaptureSnapshotCallback"
            private const val TRANSACTION_ON_CAPTURED = FIRST_CALL_TRANSACTION

            @JvmStatic
            fun asInterface(obj: IBinder?): CaptureSnapshotCallback? {
                if (obj == null) return null
                // The local object is used as is when present; otherwise the binder is wrapped in
                // a Proxy.
                return obj.queryLocalInterface(DESCRIPTOR) as? CaptureSnapshotCallback ?: Proxy(obj)
            }
        }
    }
}
