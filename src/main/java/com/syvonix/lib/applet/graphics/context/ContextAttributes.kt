package com.syvonix.lib.applet.graphics.context

/**
 * The attributes a canvas context was created with (getContextAttributes).
 */
class ContextAttributes
