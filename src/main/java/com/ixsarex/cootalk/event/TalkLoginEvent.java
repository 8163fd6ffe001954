package com.ixsarex.cootalk.event;

/**
 * Outcome of one login to the app server, posted on EventBus. The status is an ordinal of
 * com.ixsarex.xinweibar.LoginStatus.
 */
public class TalkLoginEvent {

    private String telephone;
    private String password;
    private int loginStatus;
    private boolean success;

    public TalkLoginEvent() {
    }

    /**
     * The account this login is for.
     */
    public TalkLoginEvent account(String telephone, String password) {
        this.telephone = telephone;
        this.password = password;
        return this;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "TalkLoginEvent{telephone='" + telephone + "', loginStatus=" + loginStatus
                + ", success=" + success + '}';
    }
}
