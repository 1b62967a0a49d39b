/*
 * Gives all four RxJava Observer callbacks empty bodies, so subclasses override only what they
 * need.
 */
package com.belvaren.zqzx.util

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class SimpleObserver<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(body: T) {}
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
