/*
 * Supplies a new ImageDataParser on each call, as a no-argument factory.
 */
package com.syvonix.lib.applet.canvas

object ImageDataParserFactory : () -> ImageDataParser {

    override fun invoke(): ImageDataParser {
        return ImageDataParser()
    }
}
