/*
 * Calls the manager makes on the bound service: per-user login and logout, clearing, and queueing.
 */
package com.ixsarex.cootalk.transact.service;

import com.ixsarex.cootalk.transact.transaction.Transaction;

/*
 * 交易服务接口
 */

public interface ITransactService {

    void login(String user);

    void logout();

    void clear();

    void transactInQueue(Transaction transaction);

}
