/*
 * BaseData response model carrying a single long countDown value, which the accessors store and
 * return unchanged; it is 0 until set.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;

public class CountDownParseModel extends BaseData {

    /**
     * countDown : 165409
     */

    private long countDown;

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

}
