/*
 * Holds an optional Base64 string as a Body, with data-class equality.
 */
package com.belvaren.zqzx.body

data class WebSaveBody(val base64String:String?): Body()
