package com.ixsarex.cootalk.model;

/**
 * Phone and password of the account last used to log in, stored as Gson JSON (pref "talk", with
 * the password in DESCoderUtil's form, and "sytalor" for the subclass). On logout moveOld keeps
 * them as the old pair, which a later login with empty values falls back to.
 */
public class TalkAccount {

    private String phone;
    private String password;
    private String oldPhone;
    private String oldPassword;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    /**
     * Moves the current phone and password to the old pair and clears the current ones.
     */
    public void moveOld() {
        oldPhone = phone;
        oldPassword = password;
        phone = null;
        password = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{phone='" + phone + "', oldPhone='" + oldPhone + "'}";
    }
}
