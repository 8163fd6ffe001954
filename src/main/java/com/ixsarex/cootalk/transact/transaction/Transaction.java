/*
 * One queued unit of work; if execute returns true the item leaves the queue, and if it returns
 * false the item stays for retry.
 */
package com.ixsarex.cootalk.transact.transaction;

/*
 * 交易项
 */

public interface Transaction {

    boolean execute();

}
