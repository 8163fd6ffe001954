/*
 * Lazily builds one factory and one SystemContactServiceImpl on the first request, then returns
 * those same objects on every later call. The service is kept in a static field, so every factory
 * object shares it.
 */
package com.ixsarex.cootalk.lib.contact.service;

import com.ixsarex.cootalk.lib.contact.service.impl.SystemContactServiceImpl;

/**
 * 获取ContactService工厂类
 *
 */
public class ContactServiceFactory {
    private static ContactServiceFactory instance;
    private static SystemContactService systemContactService;

    public static ContactServiceFactory getInstance() {
        if (instance == null) {
            instance = new ContactServiceFactory();
        }
        return instance;
    }

    public SystemContactService getSystemContactService() {
        if (systemContactService == null) {
            systemContactService = new SystemContactServiceImpl();
        }
        return systemContactService;
    }

}
