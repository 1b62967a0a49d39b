package com.syvonix.lib.applet.model

/** An input's update. */
class UpdateInputParams : UpdateParams()
