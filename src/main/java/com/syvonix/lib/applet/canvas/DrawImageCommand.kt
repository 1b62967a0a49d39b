/*
 * Replays a recorded drawImage call on a canvas context, copying a source rectangle of the image
 * into a destination rectangle.
 */
package com.syvonix.lib.applet.canvas

object DrawImageCommand {

    fun apply(context2D: CanvasContext, params: WebCanvasContext2D.DrawImage) {
        // When the image is null, nothing is drawn and no error is raised.
        params.image?.apply {
            context2D.drawImage(
                this,
                params.sx,
                params.sy,
                params.sWidth,
                params.sHeight,
                params.dx,
                params.dy,
                params.dWidth,
                params.dHeight
            )
        }
    }
}
