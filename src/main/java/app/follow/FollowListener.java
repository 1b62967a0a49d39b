/*
 * Callbacks told when a user's follow state changes and when the login state flips.
 */
package app.follow;

public interface FollowListener {

    void onFollowChanged(String userId, String relation,boolean success);

    void onUserStateChanged(boolean login);

}
