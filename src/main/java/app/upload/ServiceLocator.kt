package app.upload

/** Where the publish cells find the screen's shared states: the one StateStore. */
object ServiceLocator {
    fun current(): StateStore = StateStore.getInstance()
}
