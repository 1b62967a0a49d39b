/*
 * Creates the network config handler by reflection from a class name and caches it process-wide in
 * this object.
 */
package com.syvonix.lib.applet.api.download

import com.syvonix.lib.applet.sdk.api.IAppletNetWorkConfigHandler

object NetWorkConfigHandlerLoader {

    private var cachedHandler: IAppletNetWorkConfigHandler? = null

    /**
     * Any failure is printed and yields null, such as an unknown class, no public no-argument
     * constructor or a wrong type. Null is not kept as a hit, so a later call tries again.
     */
    fun loadHandler(className: String?): IAppletNetWorkConfigHandler? {
        if (cachedHandler != null) {
            return cachedHandler
        }

        var ins: IAppletNetWorkConfigHandler? = null
        try {
            className?.let {
                if (className.isNotEmpty()) {
                    val cls = Class.forName(className)
                    ins = cls.newInstance() as IAppletNetWorkConfigHandler
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cachedHandler = ins
        return cachedHandler
    }

}
