/*
 * Starts the package fetch for a page. The page path, with an HTML suffix added, goes to the
 * package manager together with a new PackageLoadCallback bound to the same page core.
 */
package com.syvonix.lib.applet.page

import com.syvonix.lib.applet.modules.ext.WeakRefHolder
import com.syvonix.lib.applet.modules.ext.addHtmlSuffix

internal class LoadPackagesAction(private val pageCore: PageCore) : (WeakRefHolder<PageCore>) -> Unit {
    override fun invoke(holder: WeakRefHolder<PageCore>) {
        val callback = PackageLoadCallback(pageCore)
        pageCore.appContext.packageManager.getPackages(pageCore.path.addHtmlSuffix(), callback)
    }
}
