package com.syvonix.lib.applet.model

/** The style a page gives an input's placeholder. */
class PlaceholderStyle
