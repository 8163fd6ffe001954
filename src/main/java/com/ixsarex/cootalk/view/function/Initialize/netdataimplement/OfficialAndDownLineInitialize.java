/*
 * Runs official-account setup off the calling thread. A task on ThreadManager's short pool
 * initializes OfficialManager with the context, then uses a new SelectDownLinePresenter to query
 * the official list followed by the down-line list. init returns as soon as the task is queued,
 * and clear does nothing.
 */
package com.ixsarex.cootalk.view.function.Initialize.netdataimplement;

import android.content.Context;

import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.cootalk.view.function.officialAccounts.manager.OfficialManager;
import com.ixsarex.cootalk.view.function.officialAccounts.presenter.SelectDownLinePresenter;

//初始化公众号，查询公众号列表和下线列表
public class OfficialAndDownLineInitialize implements InitializeInterface {

    private static OfficialAndDownLineInitialize officialAndDownLineInitialize;

    public static OfficialAndDownLineInitialize getInstance() {
        if (officialAndDownLineInitialize == null) {
            officialAndDownLineInitialize = new OfficialAndDownLineInitialize();
        }
        return officialAndDownLineInitialize;
    }

    private OfficialAndDownLineInitialize() {

    }

    @Override
    public void init(final Context context) {
        // The task captures the context, which is why the parameter is declared final.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // ChatCacheInitialize also calls OfficialManager.initialize, so this may run twice
                // when both steps are used.
                OfficialManager.initialize(context);

                SelectDownLinePresenter selectDownLinePresenter = new SelectDownLinePresenter(context);
                selectDownLinePresenter.queryOfficialList();
                // The two queries run one after the other on the same pool thread, official list
                // first.
                selectDownLinePresenter.queryDownLineList();
            }
        });
    }

    @Override
    public void clear(Context context) {

    }

}
