/*
 * Plain holder for a push switch entry: a name, a title, an isOpen string and a boolean flag, read
 * and written through getters and setters.
 */
package com.belvaren.zqzx.bean;

public class PushSwitchBean extends BaseInfo {

    String name;
    String title;
    String isOpen;
    boolean isLogoutPushNotification;

    public String getIsOpen() {
        return isOpen;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLogoutPushNotification() {
        return isLogoutPushNotification;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * The boolean getter is named isLogoutPushNotification, so the setter drops the "is" prefix
     * while still writing the same field.
     */
    public void setLogoutPushNotification(boolean logoutPushNotification) {
        isLogoutPushNotification = logoutPushNotification;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
