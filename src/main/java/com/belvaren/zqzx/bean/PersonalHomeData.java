/*
 * Groups share info, user info and a list of tab nodes as public fields.
 */
package com.belvaren.zqzx.bean;

import java.util.ArrayList;

public class PersonalHomeData {
    public ShareInfo shareInfo;
    public UserInfo userInfo;
    public ArrayList<NodeObject> tabList;
}
