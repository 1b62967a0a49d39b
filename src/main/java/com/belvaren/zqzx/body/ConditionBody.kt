/*
 * Pairs a fixed name with a checked flag that can be toggled, on top of Body.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
class ConditionBody(val name: String, var isChecked: Boolean) : Body()
