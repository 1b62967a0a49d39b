package com.syvonix.lib.applet.game.ftpkg

/** Game ftpkg packages: notes that the entry package was taken from what is already unzipped. */
object FtpkgSupport {

    @Volatile
    var loadedFromCache = false
        private set

    fun markLoadedFromCache() {
        loadedFromCache = true
    }
}
