package com.syvonix.lib.applet.main.load

import annotation.ReturnValueAnnotation
import function.ProviderFunction
import com.syvonix.lib.applet.main.config.LoaderConfig

object FinAppletLoaderDefaultProvider : ProviderFunction {
    /**
     * Each call builds a fresh default LoaderConfig, so callers never share one.
     */
    @ReturnValueAnnotation
    override fun invoke(): LoaderConfig = LoaderConfig()
}
