/*
 * Pairs BaseInfo state with a public SpecialObjectData payload.
 */
package com.belvaren.zqzx.bean;

public class SpecialObject extends BaseInfo {

    public SpecialObjectData data;
}
