package com.syvonix.lib.applet.client

private var clientManager: FinAppManager? = null

/**
 * The client's applet manager in the main process: made on first use from the app and config that
 * init was given (init must have run).
 */
val FinAppClient.finAppManager: FinAppManager
    get() = clientManager ?: synchronized(FinAppClient) {
        clientManager ?: FinAppManager(application!!, finAppConfig!!).also { clientManager = it }
    }
