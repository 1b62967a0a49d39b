/*
 * Flattens a page made of an optional recommended card list and an optional PageBody into a
 * Parcel, and rebuilds it. Each part is preceded by a presence int, 0 for null and 1 for present.
 * CREATOR must read the parts in the same order writeToParcel wrote them, first the list and then
 * the page.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

import java.util.ArrayList

@Keep
@RepeatableMarker
class ZQHPageBody(
    val recommendList: ArrayList<CardBody>? = null,
    val pageInfo: PageBody<CardBody>? = null
):Body(),Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            // The presence int lets the reader tell a null list from an empty one, since an empty
            // list still writes 1 followed by a size of 0.
            if (recommendList == null){
                writeInt(0)
            }else{
                writeInt(1)
                writeInt(recommendList.size)
                recommendList.forEach {
                    // writeParcelable records the item's class name before its data, which is why
                    // the reader uses readParcelable.
                    writeParcelable(it,flags)
                }
            }
            if (pageInfo == null){
                writeInt(0)
            }else{
                writeInt(1)
                // The page writes itself inline without a class name, so the reader must call
                // PageBody.CREATOR directly.
                pageInfo.writeToParcel(this,flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ZQHPageBody> {
            override fun createFromParcel(source: Parcel): ZQHPageBody =
                with(source){
                    ZQHPageBody(
                        if (readInt() == 0){
                            null
                        }else{
                            // For a written sequence of 1, 3 and then three cards, this reads 3
                            // and fills a list with capacity 3.
                            val itemCount = readInt()
                            ArrayList<CardBody>(itemCount).apply {
                                for (i in 0 until itemCount){
                                    // Items are loaded with this class's class loader. A card
                                    // written as null comes back as null in the list.
                                    this.add(readParcelable(ZQHPageBody::class.java.classLoader))
                                }
                            }
                        },
                        if(readInt() == 0){
                            null
                        }else{
                            // CREATOR returns a PageBody without a known element type, so the
                            // result is cast to a PageBody of CardBody.
                            @Suppress("UNCHECKED_CAST") (PageBody.CREATOR.createFromParcel(this) as PageBody<CardBody>)
                        }
                    )
                }


            override fun newArray(size: Int): Array<ZQHPageBody?> = arrayOfNulls(size)
        }
    }
}
