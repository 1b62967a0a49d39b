package trace

/** Told the key of a tracked action on the page that implements it (the mine tab). */
interface TraceListener {
    fun onTrace(key: String)
}
