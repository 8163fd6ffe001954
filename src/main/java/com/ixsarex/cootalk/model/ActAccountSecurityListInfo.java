/*
 * Plain value holder that pairs two strings, itemName and itemInfo, with two booleans, isShowMore
 * and isShowDivide. The values are set either through the four-argument constructor or one by one
 * through setters.
 */
package com.ixsarex.cootalk.model;

public class ActAccountSecurityListInfo {
    private String itemName;
    private String itemInfo;
    private boolean isShowMore;
    private boolean isShowDivide;

    /**
     * Leaves both strings null and both flags false until the setters are called.
     */
    public ActAccountSecurityListInfo() {


    }

    public ActAccountSecurityListInfo(String itemName, String itemInfo, boolean isShowMore, boolean isShowDivide) {
        this.itemName = itemName;
        this.itemInfo = itemInfo;
        this.isShowMore = isShowMore;
        this.isShowDivide = isShowDivide;
    }

    /**
     * The boolean accessors follow the isX/setX pattern, so the field isShowDivide is exposed as
     * isShowDivide() and setShowDivide(), and isShowMore likewise.
     */
    public boolean isShowDivide() {
        return isShowDivide;
    }

    public void setShowDivide(boolean showDivide) {
        isShowDivide = showDivide;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(String itemInfo) {
        this.itemInfo = itemInfo;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }
}
