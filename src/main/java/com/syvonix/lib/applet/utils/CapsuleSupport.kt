package com.syvonix.lib.applet.utils

/**
 * Whether the host app's handler overrides one of the runtime's handler methods: the runtime's
 * open handler classes answer with defaults, and the runtime takes its own way unless the host's
 * subclass declares the method itself.
 */
object CapsuleSupport {

    private const val SDK_PACKAGE = "com.syvonix.lib.applet.sdk."

    @JvmStatic
    fun isOverridden(handler: Any?, methodName: String): Boolean {
        var type: Class<*>? = handler?.javaClass
        while (type != null && !type.name.startsWith(SDK_PACKAGE)) {
            if (type.declaredMethods.any { it.name == methodName }) return true
            type = type.superclass
        }
        return false
    }
}
