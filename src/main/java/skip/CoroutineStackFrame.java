package skip;

import om.y0;

/**
 * getCallerFrame returns another frame, so frames link into a chain of callers.
 */
@y0(version = "1.3")
public interface CoroutineStackFrame {
    @androidx.annotation.Nullable
    StackTraceElement getStackTraceElement();

    @androidx.annotation.Nullable
    CoroutineStackFrame getCallerFrame();
}
