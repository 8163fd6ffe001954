// Stand-in for the native pjsua binding's pj_str_t (org.pjsip.pjsua, a vendor build of the
// SWIG JNI binding of pjsua, not on Maven): a string handed between the stack and Java.
package org.pjsip.pjsua;

public class pj_str_t {
    private String ptr;

    public pj_str_t() {
    }

    public pj_str_t(String ptr) {
        this.ptr = ptr;
    }

    public String getPtr() {
        return ptr;
    }

    public void setPtr(String ptr) {
        this.ptr = ptr;
    }

    public int getSlen() {
        return ptr == null ? 0 : ptr.length();
    }
}
