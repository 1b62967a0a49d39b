/*
 * Function type called with any number of arguments, exposing its arity.
 */
package reflect.lambda

import kotlin.jvm.internal.FunctionBase

@SinceKotlin("1.3")
interface VarargFunction<out R> : Function<R>, FunctionBase<R> {

    fun invoke(vararg arguments: Any): R

    override val arity: Int
}
