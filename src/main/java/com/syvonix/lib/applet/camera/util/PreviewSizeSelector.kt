/*
 * Picks a preview size for a width × height view: the side not longer is set to 480, 720 or 1080
 * by resolution, the other is scaled by the aspect ratio, and the smallest size covering that
 * target wins, or the largest when none does.
 */
package com.syvonix.lib.applet.camera.util

import android.hardware.Camera

fun selectPreviewSize(
    orientation: Int,
    sizes: List<Camera.Size>,
    width: Int,
    height: Int,
    resolution: String
): Camera.Size {
    var targetWidth = width
    var targetHeight = height
    val aspectRatio = width.toDouble() / height.toDouble()
    val isWidthMax = width > height
    val maxSideRecommended = when (resolution) {
        "low" -> 480
        "high" -> 1080
        else -> 720
    }

    if (isWidthMax) {
        targetHeight = maxSideRecommended
    } else {
        targetWidth = maxSideRecommended
    }

    if (isWidthMax) {
        targetWidth = (targetHeight * aspectRatio).toInt()
    } else {
        targetHeight = (targetWidth / aspectRatio).toInt()
    }

    // Key is width + height / 10 with integer division, so width dominates.
    val sortedChoices = sizes.sortedWith(Comparator { a, b ->
        compareValues(
            a.width + a.height / 10,
            b.width + b.height / 10
        )
    })
    val choice = sortedChoices.firstOrNull { size ->
        when (orientation) {
            // At 90 or 270 degrees sizes are compared crosswise, e.g. a 1080×1920 "high" view
            // accepts 1920×1080.
            90, 270 -> size.height >= targetWidth && size.width >= targetHeight
            else -> size.width >= targetWidth && size.height >= targetHeight
        }
    }
    return choice ?: sortedChoices.last()
}
