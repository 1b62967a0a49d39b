/*
 * Creates handler instances by reflection from configured class names, and returns null instead of
 * throwing on any failure.
 */
package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.modules.log.FLog

object AppletDelegateHandlerFactory {

    inline fun <reified T: Any> newHandlerInstance(className: String?): T? {
        return try {
            if (className.isNullOrBlank()) return null
            val clazz = Class.forName(className)
            // Rejects any class that is not T or a subtype of T, so the cast below cannot fail; a
            // name that resolves to an unrelated class is logged and returns null.
            if (!T::class.java.isAssignableFrom(clazz)) {
                FLog.d("createInstance", "Class $className is not assignable to ${T::class.simpleName}")
                return null
            }
            // Needs an accessible no-argument constructor; any Throwable, including
            // ClassNotFoundException, is logged and gives null.
            clazz.getDeclaredConstructor().newInstance() as T
        } catch (t: Throwable) {
            FLog.d("newInstance", "Failed to create instance for class: $className", t)
            null
        }
    }
}
