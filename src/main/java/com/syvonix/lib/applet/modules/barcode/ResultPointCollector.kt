package com.syvonix.lib.applet.modules.barcode

import com.journeyapps.barcodescanner.DecoderResultPointCallback

/**
 * Hands the points a decode finds to the decoder it is attached to ([decoder], set after the decoder is
 * built from the hints that carry this callback).
 */
internal class ResultPointCollector<T> : DecoderResultPointCallback()
