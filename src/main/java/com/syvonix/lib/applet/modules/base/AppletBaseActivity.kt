package com.syvonix.lib.applet.modules.base

/** The base of the runtime's own screens beside the applet (about, scope settings, feedback, ...). */
open class AppletBaseActivity : BaseActivity()
