/*
 * Supplies the default loader configuration by building a new LoaderConfig on each call.
 */
package com.syvonix.lib.applet.main.load

import androidx.annotation.NonNull
import function.ProviderFunction
import com.syvonix.lib.applet.main.config.LoaderConfig

object FinAppletLoaderDefaultProvider : ProviderFunction {
    @NonNull
    override fun invoke(): LoaderConfig = LoaderConfig()
}
