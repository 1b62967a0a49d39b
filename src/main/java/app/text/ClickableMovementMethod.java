package app.text;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/** Lets the clickable spans of a text view take taps (one shared instance). */
public class ClickableMovementMethod extends LinkMovementMethod {

    private static ClickableMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }
}
