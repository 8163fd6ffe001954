/*
 * Holds a BBS ID and its password as two mutable strings, read and written through plain getters
 * and setters with no checks on either value.
 */
package ixsarex.com.circle.bean;

/**
 * bbsid and password
 */
public class BBSIDAndPwd {

    private String BBSID;
    private String password;

    public String getBBSID() {
        return BBSID;
    }

    public void setBBSID(String BBSID) {
        this.BBSID = BBSID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
