package com.ixsarex.cootalk.interfaces;

/**
 * Each method reports a boolean result for one step of using the talk features without a login.
 */
public interface INoLoginAccessTalk {
    /**
     * init AccessTalk;
     */
    boolean initAccessTalk();

    /**
     * log in fail, and not caused by wrong password;
     */
    boolean loginFaileNotErrPasssword();

    /**
     * log in fail, and not caused by a wrong password but by other errors.
     */
    boolean loginFaileNotErrOthers();


    /**
     * save user profile;
     */
    boolean saveProfile();
}
