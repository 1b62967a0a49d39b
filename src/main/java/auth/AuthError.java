package auth;

/** A failed authorization, shown by AuthContract.AuthView. */
public class AuthError {
}
