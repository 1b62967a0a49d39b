/*
 * Three switch state codes, 1 to 3, read statically; INSTANCE holds no state.
 */
package app.constants;

import androidx.annotation.NonNull;

public final class SwitchState {

    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;

    @NonNull
    public static final SwitchState INSTANCE = new SwitchState();
}
