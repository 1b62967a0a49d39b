@file:JvmName("CreatorAccessor")

package app.parcel

import android.os.Parcelable

/**
 * Reads the static CREATOR field of [T] by reflection.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> getCreator(): Parcelable.Creator<T> {
    // getDeclaredField looks only at T itself, so an inherited CREATOR throws NoSuchFieldException
    // here.
    val field = T::class.java.getDeclaredField("CREATOR")
    // The field is static, so null is passed as the receiver.
    return field.get(null) as? Parcelable.Creator<T>
      ?: throw IllegalArgumentException(
        "Could not access CREATOR field in class ${T::class.simpleName}",
      )
}
