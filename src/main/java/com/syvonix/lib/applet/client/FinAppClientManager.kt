package com.syvonix.lib.applet.client

private var clientManager: FinAppManager? = null

private var clientManagerConfig: FinAppConfig? = null

/**
 * The client's applet manager in the main process: made on first use from the app and config that
 * init was given (init must have run), and made again when init is given another config.
 */
val FinAppClient.finAppManager: FinAppManager
    get() = synchronized(FinAppClient) {
        val config = finAppConfig!!
        clientManager?.takeIf { clientManagerConfig === config }
            ?: FinAppManager(application!!, config).also {
                clientManager = it
                clientManagerConfig = config
            }
    }
