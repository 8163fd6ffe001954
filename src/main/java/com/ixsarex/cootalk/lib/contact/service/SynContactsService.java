package com.ixsarex.cootalk.lib.contact.service;

/**
 * 同步联系人服务类
 */

public interface SynContactsService extends SystemContactService {


    //将联系人从系统中同步到Talk通讯录中
    boolean replaceAppContactWithSystem();

    //使用InwiTalk通讯录替换掉号码相同的系统中的联系人
    boolean replaceSystemContactWithApp();

    //将系统通讯录中的联系人同步到InwiTalk中
    boolean mergeSystemContactToApp();
}
