package com.syvonix.lib.applet.page.components.coverview.model

/** Parameters of removeImageView, removeTextView and removeScrollView. */
class RemoveParams(var viewId: String = "")
