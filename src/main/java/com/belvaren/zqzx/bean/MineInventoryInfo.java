/*
 * Plain holder for one inventory entry, made of five string fields with getters and setters.
 * Counts such as contNum and contLimitNum and the createTime are kept as strings, exactly as
 * received, so callers must convert them. There is no equals or hashCode, so comparisons use
 * object identity.
 */
package com.belvaren.zqzx.bean;

public class MineInventoryInfo {

    String contLimitNum;
    String contNum;
    String createTime;
    String inventoryName;
    String status;

    public String getContLimitNum() {
        return contLimitNum;
    }

    public String getContNum() {
        return contNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getInventoryName() {
        return inventoryName;
    }

    public String getStatus() {
        return status;
    }

    public void setContLimitNum(String contLimitNum) {
        this.contLimitNum = contLimitNum;
    }

    public void setContNum(String contNum) {
        this.contNum = contNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setInventoryName(String inventoryName) {
        this.inventoryName = inventoryName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
