/*
 * Hands out one shared implementation of each app service. The factory is itself a lazy singleton,
 * and each getter creates its concrete implementation on first call and returns that same object
 * afterwards. All callers of getInstance therefore share the same service instances. Creation uses
 * plain null checks with no locking.
 */
package com.ixsarex.cootalk.factory;

import com.ixsarex.cootalk.service.ContactService;
import com.ixsarex.cootalk.service.CooWifiPricingPackageService;
import com.ixsarex.cootalk.service.FriendService;
import com.ixsarex.cootalk.service.GroupService;
import com.ixsarex.cootalk.service.LoadFileService;
import com.ixsarex.cootalk.service.LoginService;
import com.ixsarex.cootalk.service.OfficialService;
import com.ixsarex.cootalk.service.PersonProfileService;
import com.ixsarex.cootalk.service.impl.ContactServiceImpl;
import com.ixsarex.cootalk.service.impl.CooWifiPricingPackageServiceImpl;
import com.ixsarex.cootalk.service.impl.FriendServiceImpl;
import com.ixsarex.cootalk.service.impl.GroupServiceImpl;
import com.ixsarex.cootalk.service.impl.LoadFileServiceImpl;
import com.ixsarex.cootalk.service.impl.LoginServiceImpl;
import com.ixsarex.cootalk.service.impl.OfficialServiceImpl;
import com.ixsarex.cootalk.service.impl.PersonProfileServiceImpl;

/**
 * Service工厂
 */
@SuppressWarnings("unused,uncheck")
public class CooTalkServiceFactory {

    /**
     * Filled by the first getInstance call and never reset.
     */
    private static CooTalkServiceFactory serviceFactory = null;
    /**
     * Each service field stays null until its getter is first called, and no code here sets it
     * back to null.
     */
    private LoginService loginService = null;
    private PersonProfileService personProfileService = null;
    private FriendService friendService = null;
    private LoadFileService loadFileService = null;
    private GroupService groupService = null;
    private ContactService contactService = null;
    /**
     * Without an initializer this still starts as null, like the fields above.
     */
    private OfficialService officialService;
    private CooWifiPricingPackageService pricingPackageService;

    /**
     * The first call creates the factory; later calls return that same object.
     */
    public static CooTalkServiceFactory getInstance() {
        if (serviceFactory == null) {
            serviceFactory = new CooTalkServiceFactory();
        }
        return serviceFactory;
    }

    /**
     * Returns the interface type, so callers depend on LoginService, not LoginServiceImpl; a
     * second call returns the same object.
     */
    public LoginService getLoginService() {
        if (loginService == null) {
            loginService = new LoginServiceImpl();
        }
        return loginService;
    }

    public PersonProfileService getPersonProfileService() {
        if (personProfileService == null) {
            personProfileService = new PersonProfileServiceImpl();
        }
        return personProfileService;
    }

    public FriendService getFriendService() {
        if (friendService == null) {
            friendService = new FriendServiceImpl();
        }
        return friendService;
    }

    public LoadFileService getLoadFileService() {
        if (loadFileService == null) {
            loadFileService = new LoadFileServiceImpl();
        }
        return loadFileService;
    }

    public GroupService getGroupService() {
        if (groupService == null) {
            groupService = new GroupServiceImpl();
        }
        return groupService;
    }

    public ContactService getContactService() {
        if (contactService == null) {
            contactService = new ContactServiceImpl();
        }
        return contactService;
    }


    public OfficialService getOfficialService() {
        if (officialService == null) {
            officialService = new OfficialServiceImpl();
        }
        return officialService;
    }

    /**
     * Follows the same lazy pattern as the other getters: a CooWifiPricingPackageServiceImpl is
     * created once and reused.
     */
    public CooWifiPricingPackageService getPricingPackageService() {
        if (pricingPackageService == null) {
            pricingPackageService = new CooWifiPricingPackageServiceImpl();
        }

        return pricingPackageService;
    }

}
