/*
 * The report an applet process sends across the Binder link, made Parcelable by hand.
 * writeToParcel and the private constructor must agree field by field on order and type. Booleans
 * travel as ints. The nullable codeId and fromAppId stay null, while every other string arrives as
 * "" if null was written.
 */
package com.syvonix.lib.applet.ipc

import android.os.Parcel
import android.os.Parcelable

/**
 * An applet process as it reports itself to the main process when its applet is created: its pid
 * and task, and the applet, build and store it runs.
 */
class AppletProcessInfo(
    val pid: Int,
    val taskId: Int,
    val hostPackage: String,
    val codeId: String?,
    val appId: String,
    val appType: String,
    val appVersion: String,
    val md5: String,
    val finStoreName: String,
    val frameworkVersion: String,
    val isLocalMode: Boolean,
    val isBackgroundMode: Boolean,
    val fromAppId: String?,
    val isRunningBackgroundTasks: Boolean,
    val appOpenTime: Long
) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes; moving one field on either side shifts
     * every field after it. orEmpty turns a null into "" for the non-null properties.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pid)
        dest.writeInt(taskId)
        dest.writeString(hostPackage)
        dest.writeString(codeId)
        dest.writeString(appId)
        dest.writeString(appType)
        dest.writeString(appVersion)
        dest.writeString(md5)
        dest.writeString(finStoreName)
        dest.writeString(frameworkVersion)
        // Written as 1 or 0; the reader's != 0 test makes any nonzero int true.
        dest.writeInt(if (isLocalMode) 1 else 0)
        dest.writeInt(if (isBackgroundMode) 1 else 0)
        dest.writeString(fromAppId)
        dest.writeInt(if (isRunningBackgroundTasks) 1 else 0)
        dest.writeLong(appOpenTime)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the class gets the static CREATOR field that Parcel looks up to rebuild the
     * object.
     */
    companion object CREATOR : Parcelable.Creator<AppletProcessInfo> {
        override fun createFromParcel(parcel: Parcel): AppletProcessInfo = AppletProcessInfo(parcel)

        override fun newArray(size: Int): Array<AppletProcessInfo?> = arrayOfNulls(size)
    }
}
