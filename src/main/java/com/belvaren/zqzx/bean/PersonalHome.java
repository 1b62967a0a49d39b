/*
 * Response wrapper that adds a data payload to the fields inherited from BaseInfo.
 */
package com.belvaren.zqzx.bean;

public class PersonalHome extends BaseInfo {
    public PersonalHomeData data;
}
