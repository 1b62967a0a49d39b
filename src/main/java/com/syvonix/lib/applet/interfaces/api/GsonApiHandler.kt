package com.syvonix.lib.applet.interfaces.api

import com.syvonix.lib.applet.modules.common.GSon

abstract class GsonApiHandler<T>(private val clz: Class<T>) : AbstractApiHandler<T>() {
    override fun parseParams(params: String): T {
        // clz is kept because the erased T cannot be recovered at runtime.
        return GSon.o(params, clz)
    }
}
