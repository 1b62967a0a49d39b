package com.syvonix.lib.applet.rest.model

/** The extension part of a gray-version request; the runtime sends it empty. */
class Exp
