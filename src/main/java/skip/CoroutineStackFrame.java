/*
 * Links a coroutine frame to its caller; the location and the caller may each be null.
 */
package skip;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.3")
public interface CoroutineStackFrame {
    @androidx.annotation.Nullable
    StackTraceElement getStackTraceElement();

    @androidx.annotation.Nullable
    CoroutineStackFrame getCallerFrame();
}
