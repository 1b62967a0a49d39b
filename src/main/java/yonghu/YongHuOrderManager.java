/*
 * Keeps one shared follow manager, with the tag "1", which registers with UserManager for user
 * state changes as soon as it is built.
 */
package yonghu;

import app.follow.FollowManager;
import app.user.UserManager;

/**
 * Follow state of the users shown with the YongHuOrderView; one instance, like OrderManager.
 */
public class YongHuOrderManager extends FollowManager {

    /**
     * Marked volatile so the double-checked getInstance sees a fully built instance without taking
     * the lock on every call.
     */
    public volatile static YongHuOrderManager instance = null;

    public YongHuOrderManager() {
        UserManager.registerStateListener(YongHuOrderManager.this);
    }

    public static YongHuOrderManager getInstance() {
        if (instance == null) {
            synchronized (YongHuOrderManager.class) {
                if (instance == null) {
                    instance = new YongHuOrderManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTag() {
        return "1";
    }
}
