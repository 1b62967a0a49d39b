/*
 * A Parcelable Body that carries a picture, a time and a title, each an empty string by default.
 */
package com.belvaren.zqzx.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.belvaren.zqzx.body.Body
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class TimeBody : Body(), Parcelable {
    val pic: String = ""
    val time: String = ""
    val title: String = ""
}
