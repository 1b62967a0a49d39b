/*
 * Maps any body, null included, to a non-null value; null becomes the shared EMPTY_OBJECT
 * placeholder.
 */
package cn.bratetia.http.mapping

/**
 * 默认的转化，其会将 null 转化为不为空的实体，注意泛型出入。
 */
class DefaultMapping : ResponseMapping<Any, Any>() {

    companion object {
        val EMPTY_OBJECT = Any()
    }

    override fun acceptNull(t: Any?): Boolean = true

    @Throws(Exception::class)
    override fun mapping(t: Any?): Any = t ?: EMPTY_OBJECT
}
