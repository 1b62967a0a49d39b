package com.syvonix.lib.applet.camera

/** The cameras of one applet host. */
typealias FinCameraManager = CameraManager
