/*
 * Maps a nullable Boolean body to a non-null value, turning null into false, through one shared
 * instance.
 */
package cn.bratetia.http.mapping

/**
 * Boolean 类型的转化。
 */
class BooleanMapping private constructor() : SimpleMapping<Boolean>() {

    companion object {
        val instance = BooleanMapping()
    }

    override fun mapping(t: Boolean?): Boolean = t ?: false
}
