/*
 * Writes three optional lists of CategoryConfig to a Parcel and reads them back. Each list takes a
 * presence int, 0 for null and 1 for present, then a size, then each element written inline.
 * CREATOR reads the lists in constructor order, accountType, categoryList and publishPermissions,
 * which has to match the write order. For example, two account types, a null categoryList and an
 * empty publishPermissions list are written as 1, 2, the two elements, 0, 1, 0.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

import java.util.ArrayList

@Keep
@RepeatableMarker
class ZqhConfigBody(
    val accountType: ArrayList<CategoryConfig>? = null,
    val categoryList: ArrayList<CategoryConfig>? = null,
    val publishPermissions: ArrayList<CategoryConfig>? = null
): Body(),Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            // The let block ends with forEach, which returns Unit and not null, so the elvis
            // writeInt(0) runs only when the list itself is null.
            accountType?.let {
                writeInt(1)
                writeInt(it.size)
                // Elements are written without a class name, so each one must be read back through
                // CategoryConfig.CREATOR.
                it.forEach { it.writeToParcel(this, flags) }
            }?:writeInt(0)
            categoryList?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { it.writeToParcel(this, flags) }
            }?:writeInt(0)
            publishPermissions?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { it.writeToParcel(this, flags) }
            }?:writeInt(0)
        }

    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ZqhConfigBody> {
            override fun createFromParcel(source: Parcel): ZqhConfigBody =
                with(source){
                    ZqhConfigBody(
                        if (readInt() == 0){
                            null
                        }else{
                            val itemCount = readInt()
                            ArrayList<CategoryConfig>(itemCount).apply {
                                for (i in 0 until itemCount){
                                    // Inside apply, this refers to the list, so this@with is used
                                    // to pass the Parcel to the element reader.
                                    this.add(CategoryConfig.CREATOR.createFromParcel(this@with))
                                }
                            }
                        },
                        if(readInt() == 0){
                            null
                        }else{
                            val itemCount = readInt()
                            ArrayList<CategoryConfig>(itemCount).apply {
                                for (i in 0 until itemCount){
                                    this.add(CategoryConfig.CREATOR.createFromParcel(this@with))
                                }
                            }
                        },
                        if (readInt()!=0){
                            val itemCount = readInt()
                            ArrayList<CategoryConfig>(itemCount).apply {
                                for (i in 0 until itemCount){
                                    // Each element's read consumes exactly what its own
                                    // writeToParcel wrote, which keeps the next list's flag
                                    // aligned.
                                    this.add(CategoryConfig.CREATOR.createFromParcel(this@with))
                                }
                            }
                        }else{
                            null
                        }
                    )
                }


            override fun newArray(size: Int): Array<ZqhConfigBody?> =
                arrayOfNulls(size)
        }
    }
}
