package state;

/**
 * Process-wide state of the login flow: the action that waits for a login (LoginChecker) and the
 * flags of the screens that follow a login (nickname for a new user, password after a reset).
 */
public final class AppState {
    public static boolean loggedIn;
    public static boolean loginChanged;
    public static boolean inProgress;
    public static boolean newUserLoggedIn;

    private static Runnable pendingAction;

    private AppState() {
    }

    public static void setPendingAction(Runnable action) {
        pendingAction = action;
    }

    public static void clearPendingAction() {
        pendingAction = null;
    }

    /** A login from the mine page's button has no action waiting for it. */
    public static void recordLoginClick() {
        clearPendingAction();
    }

    /**
     * Runs the waiting action after a login, unless a follow-up screen (password after a reset)
     * comes first: then it runs at finish().
     */
    public static void onUserLogin() {
        loggedIn = true;
        if (loginChanged) {
            inProgress = true;
            return;
        }
        runPendingAction();
    }

    /** The follow-up screen of a login is done. */
    public static void finish() {
        loginChanged = false;
        runPendingAction();
    }

    /** The login flow is over without a waiting action. */
    public static void clearSession() {
        newUserLoggedIn = false;
        loginChanged = false;
        inProgress = false;
        pendingAction = null;
    }

    private static void runPendingAction() {
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }
}
