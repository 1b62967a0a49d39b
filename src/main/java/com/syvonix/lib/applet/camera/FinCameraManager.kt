package com.syvonix.lib.applet.camera

/** The cameras of one applet host. */
internal typealias FinCameraManager = CameraManager
