/*
 * Holds two icon ints, nullable text and a required tag.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
data class HomeMenuBody(val selectedIcon:Int,val normalIcon:Int, val text: String?, val tag:String)
