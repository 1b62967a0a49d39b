// Stand-in for PageIndicatorView's AnimationType: the indicator animations.
package com.rd.animation.type;

public enum AnimationType {
    NONE, COLOR, SCALE, WORM, FILL, SLIDE, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
