/*
 * Singleton continuation that refuses use: asking for its context or resuming it throws
 * IllegalStateException, and toString returns the same message.
 */
package skip;

import kotlin.coroutines.Continuation;

public final class EmptyContinuation implements Continuation<Object> {
    @androidx.annotation.NonNull
    public static final EmptyContinuation INSTANCE;

    static {
        // Built once in the static initializer, so INSTANCE is set before any thread can use the
        // class.
        EmptyContinuation emptyContinuation = new EmptyContinuation();
        INSTANCE = emptyContinuation;
    }

    @Override
    @androidx.annotation.NonNull
    public kotlin.coroutines.CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(@androidx.annotation.NonNull Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    @androidx.annotation.NonNull
    public String toString() {
        return "This continuation is already complete";
    }
}
