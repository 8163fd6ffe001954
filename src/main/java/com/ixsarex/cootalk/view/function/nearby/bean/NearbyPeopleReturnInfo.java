package com.ixsarex.cootalk.view.function.nearby.bean;

/**
 * One line of a greeting thread: who wrote it (a display name, or "me") and what was said.
 */
public class NearbyPeopleReturnInfo {

    private String name;
    private String content;

    public NearbyPeopleReturnInfo(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
