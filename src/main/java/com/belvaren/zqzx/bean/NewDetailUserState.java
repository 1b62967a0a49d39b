/*
 * Carries a boolean result flag together with a UserState object on top of BaseInfo's fields,
 * through plain getters and setters.
 */
package com.belvaren.zqzx.bean;

public class NewDetailUserState extends BaseInfo{

    boolean data;
    UserState userState;

    public UserState getUserState() {
        return userState;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void setUserState(UserState userState) {
        this.userState = userState;
    }

}
