/*
 * Records when a contact-ID lock was taken and under which transaction, so a holder can test
 * expiry with isTimeout and ownership with isEqual.
 */
package com.ixsarex.cootalk.view.function.contact.bean;

import android.text.TextUtils;

/**
 * 锁住联系人ID处理描述类 锁的超时时间为10秒
 */
public class ContactsIDLockContext {
    public static final long Timeout_lock = 10 * 1000;

    private long lockTime;
    private String transactionId;

    public ContactsIDLockContext(String transaction) {
        // Stamps the current time at construction, so the lock's age counts from creation until
        // setLockTime is called again.
        setLockTime();
        setTransactionId(transaction);
    }

    public long getLockTime() {
        return lockTime;
    }

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    public void setLockTime() {
        this.lockTime = System.currentTimeMillis();
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * 判断锁超时
     *
     * @return
     */
    public boolean isTimeout() {
        // Strictly greater: locked at 1,000 ms, a check at 11,000 ms gives 10,000 and is not timed
        // out, while 11,001 ms is.
        return System.currentTimeMillis() - lockTime > Timeout_lock;
    }

    /**
     * 事务ID判断
     *
     * @param transactionId
     * @return
     */
    public boolean isEqual(String transactionId) {
        // True when both IDs are empty or null, or both are non-empty and equal ignoring case
        // ("ABC" matches "abc"); one empty and one not gives false.
        boolean b = false;
        if (TextUtils.isEmpty(transactionId) && TextUtils.isEmpty(this.transactionId)) {
            b = true;
        } else if (TextUtils.isEmpty(transactionId) || !TextUtils.isEmpty(this.transactionId)) {
            if (!TextUtils.isEmpty(transactionId) && !TextUtils.isEmpty(this.transactionId)) {
                b = transactionId.equalsIgnoreCase(this.transactionId);
            }
        }
        return b;
    }
}
