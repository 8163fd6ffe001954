/*
 * Default implementation of INoLoginAccessTalk in which every operation does nothing and returns
 * false, so each step reports as not handled.
 */
package com.ixsarex.cootalk.interfaces;

public class NoLoginAccessTalkDefaultImpl implements INoLoginAccessTalk {
    @Override
    public boolean saveProfile() {
        return false;
    }

    @Override
    public boolean loginFaileNotErrPasssword() {
        return false;
    }

    @Override
    public boolean loginFaileNotErrOthers() {
        return false;
    }

    @Override
    public boolean initAccessTalk() {
        return false;
    }
}
