package debugkit;

import android.os.StrictMode;
import android.util.Log;

/**
 * Debugging aids for preview builds: once installed while enabled, StrictMode logs disk and
 * network work on the main thread and leaked objects, when the log level lets debug output
 * through.
 */
public final class DebugKit {

    private final int logLevel;
    private final boolean enabled;

    private DebugKit(Builder builder) {
        logLevel = builder.logLevel;
        enabled = builder.enabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    private void apply() {
        if (!enabled || logLevel > Log.DEBUG) {
            return;
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }

    public static final class Builder {
        private int logLevel = Log.INFO;
        private boolean enabled;

        /** The lowest android.util.Log priority the kit reports at (Log.VERBOSE is 2). */
        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** Builds the kit and applies it. */
        public DebugKit install() {
            DebugKit kit = new DebugKit(this);
            kit.apply();
            return kit;
        }
    }
}
