/*
 * Holds the fields of an account application and carries them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the same eighteen fields in the same
 * order, and CREATOR hands each Parcel to that constructor, so adding, removing or reordering a
 * field must be done in both places at once.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class ZqhRequestBody() : Parcelable {
    var accountIntro: String? = null
    var accountName: String? = null
    /**
     * Defaults to 1 when built with the no-argument constructor; a parceled copy takes whatever
     * int was written.
     */
    var accountType: Int = 1
    var authInfo: String? = null
    var avatarUrl: String? = null
    var certificateUrls: String? = null
    var contactName: String? = null
    var contactPhone: String? = null
    var email:String? = null
    var idCardBackUrl: String? = null
    var idCardFrontUrl: String? = null
    var idCardNumber: String? = null
    var location: String? = null
    var nodeId: String? = null
    /**
     * Starts empty; the Parcel constructor fills this same list in place with readList instead of
     * replacing it.
     */
    var publishPermissions:ArrayList<Int> = ArrayList()
    var isApply:Boolean = false
    var status:Int = 0
    var rejectReason:String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountIntro)
        parcel.writeString(accountName)
        parcel.writeInt(accountType)
        parcel.writeString(authInfo)
        parcel.writeString(avatarUrl)
        parcel.writeString(certificateUrls)
        parcel.writeString(contactName)
        parcel.writeString(contactPhone)
        parcel.writeString(email)
        parcel.writeString(idCardBackUrl)
        parcel.writeString(idCardFrontUrl)
        parcel.writeString(idCardNumber)
        parcel.writeString(location)
        parcel.writeString(nodeId)
        parcel.writeList(publishPermissions)
        // The flag goes out as a single byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        parcel.writeByte(if (isApply) 1.toByte() else 0.toByte())
        parcel.writeInt(status)
        parcel.writeString(rejectReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in exactly the write order; one read out of step shifts every later field onto the
     * wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        accountIntro = parcel.readString()
        accountName = parcel.readString()
        accountType = parcel.readInt()
        authInfo = parcel.readString()
        avatarUrl = parcel.readString()
        certificateUrls = parcel.readString()
        contactName = parcel.readString()
        contactPhone = parcel.readString()
        email = parcel.readString()
        idCardBackUrl = parcel.readString()
        idCardFrontUrl = parcel.readString()
        idCardNumber = parcel.readString()
        location = parcel.readString()
        nodeId = parcel.readString()
        parcel.readList(publishPermissions,Int::class.java.classLoader)
        isApply = parcel.readByte() != 0.toByte()
        status = parcel.readInt()
        rejectReason = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<ZqhRequestBody> {
        override fun createFromParcel(parcel: Parcel): ZqhRequestBody {
            return ZqhRequestBody(parcel)
        }

        override fun newArray(size: Int): Array<ZqhRequestBody?> {
            return arrayOfNulls(size)
        }
    }


}
