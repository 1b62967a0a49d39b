/*
 * One lazily built FollowManager that registers for user state changes when it is built and tags
 * its follow state with "3".
 */
package jizhe;

import app.follow.FollowManager;
import app.user.UserManager;

/**
 * Follow state of the users shown with the JiZheOrderView; one instance, like OrderManager.
 */
public class JiZheOrderManager extends FollowManager {

    public volatile static JiZheOrderManager instance = null;

    public JiZheOrderManager() {
        UserManager.registerStateListener(JiZheOrderManager.this);
    }

    public static JiZheOrderManager getInstance() {
        if (instance == null) {
            synchronized (JiZheOrderManager.class) {
                // The second check under the lock means threads that raced past the first check
                // still build only one instance.
                if (instance == null) {
                    instance = new JiZheOrderManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTag() {
        return "3";
    }
}
