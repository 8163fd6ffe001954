package com.ixsarex.cootalk.model;

/**
 * One row of the own profile screen: title and content, with a right arrow (shown unless the
 * value may not be changed), an optional QR icon and an optional divider below.
 */
public class PersonProfileListItemModel {

    private int id;
    private String icon;
    private String title;
    private String content;
    private boolean qrIcon;
    private boolean showDevide;
    private boolean showRightArrow = true;

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isQrIcon() {
        return qrIcon;
    }

    public void setQrIcon(boolean qrIcon) {
        this.qrIcon = qrIcon;
    }

    public boolean isShowDevide() {
        return showDevide;
    }

    public void setShowDevide(boolean showDevide) {
        this.showDevide = showDevide;
    }

    public boolean isShowRightArrow() {
        return showRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }
}
