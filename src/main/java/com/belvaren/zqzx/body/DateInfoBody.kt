/*
 * Parcelable description of one date and time: solar day, month and week, era and lunar parts,
 * solar term, hour and minute.
 */
package com.belvaren.zqzx.body

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class DateInfoBody(
    val day: String? = null,
    val eraDay: String? = null,
    val eraHour: String? = null,
    val eraMonth: String? = null,
    val eraYear: String? = null,
    val lunarDay: String? = null,
    val lunarMonth: String? = null,
    val month: String? = null,
    val solarTerms: String? = null,
    val week: String? = null,
    val year: Int = 0,
    val hour: String? = null,
    val minute: String? = null
) : Body(), Parcelable
