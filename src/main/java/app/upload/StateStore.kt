package app.upload

/**
 * The publish screen's shared states, one instance per class (SelectCoverState,
 * ModifyCellState). The cells read them, replace them, and change them in place while the screen
 * is open; the controller starts each screen with fresh ones.
 */
class StateStore {

    private val states = HashMap<Class<*>, Any>()

    fun <T : Any> get(type: Class<T>): T? = type.cast(states[type])

    fun put(state: Any) {
        states[state.javaClass] = state
    }

    fun clear() {
        states.clear()
    }

    /** The state of one class, to be changed with subscribe: the function's result replaces it. */
    fun <T : Any> watch(type: Class<T>) = Watch(type)

    inner class Watch<T : Any>(private val type: Class<T>) {
        fun subscribe(change: (T?) -> T?) {
            val changed = change(get(type))
            if (changed == null) states.remove(type) else put(changed)
        }
    }

    companion object {
        private val INSTANCE = StateStore()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
