package skip;

import om.y0;

/**
 * getCallerFrame returns another frame, so frames link into a chain of callers.
 */
@y0(version = "1.3")
public interface CoroutineStackFrame {
    @hs.l
    StackTraceElement getStackTraceElement();

    @hs.l
    CoroutineStackFrame getCallerFrame();
}
