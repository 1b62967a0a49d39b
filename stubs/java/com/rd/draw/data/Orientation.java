// Stand-in for PageIndicatorView's Orientation.
package com.rd.draw.data;

public enum Orientation {
    HORIZONTAL, VERTICAL
}
