package com.ixsarex.cootalk.model;

/**
 * One row of the settings list: icon, name, and on the right either a switch or a text.
 */
public class FragmentSettingListInfo {

    private String iconUrl;
    private String settingItemName;
    private String extMessage;
    private boolean showSlideBox;
    private boolean showDivideLine;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSettingItemName() {
        return settingItemName;
    }

    public String getExtMessage() {
        return extMessage;
    }

    public boolean isShowSlideBox() {
        return showSlideBox;
    }

    public boolean isShowDivideLine() {
        return showDivideLine;
    }
}
