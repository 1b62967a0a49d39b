package cn.bratetia.http.mapping

import androidx.annotation.CallSuper
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.model.IResult
import cn.bratetia.http.utils.ApiUtils
import io.reactivex.functions.Function

/**
 * 使用此映射的接口，其并不能转化 RxJava 的状态，这是必须区分的地方。
 *
 * @param <T> 泛型
 */
abstract class ResponseMapping<T, R> : Function<IResult<T>, R> {

    /**
     * 在这里可以做拦截操作。
     *
     * @param t iResult
     */
    @CallSuper
    fun doApply(t: IResult<T>) {
        Logger.log("apply, keep responseBody IResult<T> data")
    }

    /**
     * Order is hook, then status check, then null handling. A non-OK result always throws, so
     * mapping() only sees bodies of successful results.
     */
    @Throws(Exception::class)
    override fun apply(t: IResult<T>): R? {
        doApply(t)
        if (!ApiUtils.isOK(t)) {
            // Server-side failure keeps the result's own code and message, and is toasted
            // automatically.
            throw ApiException(
                code = t.apiCode,
                message = t.displayMessage,
                isApi = true,
                cause = RuntimeException(t.displayMessage)
            )
        }
        // When the subclass accepts the body, mapping() decides the result, including what null
        // becomes.
        if (acceptNull(t.body)) {
            return mapping(t.body)
        }
        if (t.body == null) {
            throw ApiException(
                code = t.apiCode,
                message = t.displayMessage,
                isApi = true,
                cause = RuntimeException(t.displayMessage)
            )
        }
        // Reached only when acceptNull is false. The body is cast to R without a check.
        return t.body as R?
    }

    /**
     * 此泛型是否接受 null，对于泛型不允许为 null，可以考虑手动赋值，如果是 Android，请使用 .class。
     *
     * @param t 泛型
     * @return true 接受 null，false 不接受 null
     */
    abstract fun acceptNull(t: T?): Boolean

    /**
     * 当接受 null 时，映射操作可以返回 {@code null}，否则使用默认 null 函数。
     *
     * @param t 泛型
     * @return 实体
     */
    @Throws(Exception::class)
    abstract fun mapping(t: T?): R?
}
