/*
 * Pass-through mapping that accepts null and returns the body unchanged, null included.
 */
package cn.bratetia.http.mapping

/**
 * 默认的映射，其并不能转化。
 *
 * @param <T> 泛型
 */
open class SimpleMapping<T> : ResponseMapping<T, T>() {

    override fun acceptNull(t: T?): Boolean = true

    @Throws(Exception::class)
    override fun mapping(t: T?): T? = t
}
