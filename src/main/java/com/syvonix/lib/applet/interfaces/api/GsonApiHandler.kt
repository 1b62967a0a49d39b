/*
 * Parses each call's parameter string into an instance of the constructor's class, using the
 * shared gSon instance.
 */
package com.syvonix.lib.applet.interfaces.api

import com.syvonix.lib.applet.modules.common.gSon

abstract class GsonApiHandler<T>(private val clz: Class<T>) : AbstractApiHandler<T>() {
    override fun parseParams(params: String): T {
        return gSon.fromJson(params, clz)
    }
}
