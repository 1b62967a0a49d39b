package com.syvonix.lib.applet.api

/**
 * The applet context's API checker (FinContext.apiChecker); nothing asks it anything yet.
 */
class ApiChecker
