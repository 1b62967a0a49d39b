/*
 * Each call returns a new BarcodeDecoder with both flags set to true.
 */
package com.syvonix.lib.applet.barcode

internal object DefaultOptionsProvider : () -> BarcodeDecoder {

    override fun invoke(): BarcodeDecoder {
        return BarcodeDecoder(true, true)
    }
}
