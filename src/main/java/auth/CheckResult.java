package auth;

/** The outcome of an authorization check, shown by AuthContract.AuthView. */
public class CheckResult {
}
