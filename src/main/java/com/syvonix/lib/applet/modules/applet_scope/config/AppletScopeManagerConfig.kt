package com.syvonix.lib.applet.modules.applet_scope.config

/**
 * Options of the applet scope management screen, handed to it as JSON in the "config" extra.
 * No option is read yet.
 */
class AppletScopeManagerConfig
