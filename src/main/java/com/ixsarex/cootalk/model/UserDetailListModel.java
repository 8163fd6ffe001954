package com.ixsarex.cootalk.model;

/**
 * One row of another user's detail screen: title, content and whether a divider follows.
 */
public class UserDetailListModel {

    private int id;
    private String title;
    private String content;
    private boolean showDevide;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShowDevide(boolean showDevide) {
        this.showDevide = showDevide;
    }
}
