package skip;

import ym.c_2;

/**
 * Shared singleton standing for a finished continuation. Only toString works; the other members
 * throw IllegalStateException.
 */
public final class EmptyContinuation implements c_2<Object> {
    @hs.k_2
    public static final EmptyContinuation INSTANCE;

    static {
        EmptyContinuation emptyContinuation = new EmptyContinuation();
        INSTANCE = emptyContinuation;
    }

    @Override
    @hs.k_2
    public kotlin.coroutines.d_2 getContext() {
        // Nothing can run after completion, so even reading the context is an error.
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(@hs.k_2 Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    @hs.k_2
    public String toString() {
        return "This continuation is already complete";
    }
}
