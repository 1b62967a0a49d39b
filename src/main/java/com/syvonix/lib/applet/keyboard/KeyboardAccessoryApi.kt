package com.syvonix.lib.applet.keyboard

/** The keyboard accessories of a page: the page's calls and the input's queries. */
interface KeyboardAccessoryApi {
    fun insertKeyboardAccessory(subscribeHandlerId: Int, param: String?, callbackId: String?)

    fun updateKeyboardAccessory(param: String?, callbackId: String?)

    fun removeKeyboardAccessory(param: String?, callbackId: String?)

    fun findAccessoryByInputId(inputId: Long): KeyboardAccessoryView?

    fun showAccessory(inputId: Long, bottomHeight: Int): Boolean

    fun hideAccessory(inputId: Long)

    fun getAccessoryHeight(): Int

    fun onDestroy()
}
