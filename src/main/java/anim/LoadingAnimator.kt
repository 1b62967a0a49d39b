package anim

/** A loading animation that a refresh header or footer starts and stops. */
interface LoadingAnimator {
    fun start()
    fun stop()
}
