/*
 * Converts contact and user records between the shapes the app uses: MCTContacts and UserInfo
 * database rows, the ServersContactsModel exchanged with the server, the ContactSortModel used by
 * contact lists, UserProfileInfo and InviteModel. A single lazily created instance shares one
 * Gson, which stores whole source models as JSON in the rows' detail and other fields, so a row
 * keeps the full model next to its mapped columns. Several conversions consult ContactCache,
 * SessionCache, the contact version caches and the database to fill in names, types and versions.
 * Two of them also write: the list form of the new-friend conversion deletes stale rows, and the
 * single server-to-row conversion may store the session user's own server contact id in
 * preferences. List conversions differ on empty input: some return null, others an empty list.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.SharedPreferenceConstant;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.ContactsVersionMode;
import com.ixsarex.cootalk.lib.contact.bean.detail.IM;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;
import com.ixsarex.cootalk.lib.contact.util.DataFormatUtil;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.InviteModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.databasesdk.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 各种通讯录model转换类
 */
public class ContactModelManager {

    /**
     * Shared instance handed out by getInstance and created on its first call.
     */
    private static ContactModelManager instance;
    /**
     * Shared Gson used by every method that serialises or parses a model; it is assigned only in
     * getInstance, so those methods rely on getInstance having run at least once.
     */
    private static Gson gson;

    /**
     * Lazily builds both the instance and the Gson on the first call and returns the same instance
     * afterwards; the static getContactAllPhone also goes through here.
     */
    public static ContactModelManager getInstance() {
        if (null == instance) {
            instance = new ContactModelManager();
        }
        if (null == gson) {
            gson = new Gson();
        }
        return instance;
    }

    /**
     * 将UserProfileInfo转化为UserInfo
     * 
     * @param userProfileInfo
     * @return
     */
    public UserInfo changeUserProfileInfo2UserInfo(UserProfileInfo userProfileInfo) {
        // Copies the key profile fields into UserInfo columns: the numeric cid becomes the string
        // uid, and the phone is stored both raw and in its ContactUtil.trimTelNum form.
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(String.valueOf(userProfileInfo.getCid()));
        userInfo.setAvatar(userProfileInfo.getPicture());
        userInfo.setPhoneNum(userProfileInfo.getTelNo());
        userInfo.setSimplePhoneNumber(ContactUtil.trimTelNum(userProfileInfo.getTelNo()));
        userInfo.setNick(userProfileInfo.getNick());
        userInfo.setRemarkNick(userProfileInfo.getRemarkNick());
        userInfo.setStatus(userProfileInfo.getStatus());
        userInfo.setSex(userProfileInfo.getSex());
        // The whole profile is kept as Gson JSON in detail; changeUserInfoToUserProfileInfo parses
        // that JSON back, so profile fields that have no column still survive the round trip
        // through the database.
        String result = gson.toJson(userProfileInfo);
        userInfo.setDetail(result);
        return userInfo;
    }

    /**
     * Maps each database row to a server model in list order via
     * changeSingleMCTContactsToServerContact; the result has the same size as the input.
     */
    public List<ServersContactsModel> changeMCTContactsToServerContact(List<MCTContacts> mctContactsList) {
        List<ServersContactsModel> serversContactsModels = new ArrayList<ServersContactsModel>();
        for (int i = 0; i < mctContactsList.size(); i++) {
            ServersContactsModel serversContactsModel = changeSingleMCTContactsToServerContact(mctContactsList.get(i));
            serversContactsModels.add(serversContactsModel);
        }
        return serversContactsModels;
    }

    /**
     * Builds the server-side shape of a stored contact: the local contactId becomes clientId,
     * cootalkUid travels as orderId and exTalkId as ext, and the stored email, company, address
     * and birthday strings pass through unchanged.
     */
    public ServersContactsModel changeSingleMCTContactsToServerContact(MCTContacts mctContacts) {
        ServersContactsModel serversContactsModel = new ServersContactsModel();
        serversContactsModel.setClientId(mctContacts.getContactId());
        String serverContactId = mctContacts.getServersContactId();
        // An empty server id leaves contactId unset on the model instead of sending an empty
        // string, so a row that was never backed up goes out without a server id.
        if (!TextUtils.isEmpty(serverContactId)) {
            serversContactsModel.setContactId(serverContactId);
        }
        serversContactsModel.setContactDispalyName(mctContacts.getName());
        serversContactsModel.setContactFirstName(mctContacts.getFirstName());
        serversContactsModel.setContactEndName(mctContacts.getLastName());
        serversContactsModel.setContactAvatar(mctContacts.getPhotoId());
        serversContactsModel.setOrderId(mctContacts.getCootalkUid());
        // Phone numbers are passed as the stored phone string, not rebuilt from a list.
        serversContactsModel.setContactPhoneno(mctContacts.getPhoneNumbers());
        serversContactsModel.setContactEmail(mctContacts.getContactEmail());
        serversContactsModel.setContactCompany(mctContacts.getContactCompany());
        serversContactsModel.setContactAddr(mctContacts.getContactAddress());
        serversContactsModel.setContactBirthday(mctContacts.getContactBirthday());
        serversContactsModel.setExt(mctContacts.getExTalkId());
        
        return serversContactsModel;
    }

    /**
     * Converts each server model with the same isSaveClientId flag via the single-item overload;
     * nothing is written to the database here.
     */
    public List<MCTContacts> changeServerContactToMCTContacts(List<ServersContactsModel> serversContactsModes, boolean isSaveClientId) {
        List<MCTContacts> contactsArrayList = new ArrayList<MCTContacts>();
        for (int i = 0; i < serversContactsModes.size(); i++) {
            ServersContactsModel serversContactsMode = serversContactsModes.get(i);
            MCTContacts mctContacts = changeServerContactToMCTContacts(serversContactsMode, isSaveClientId);
            contactsArrayList.add(mctContacts);
        }
        return contactsArrayList;
    }

    /**
     * Prepares new-friend rows for a batch of server models; all rows of one batch share a single
     * timeStr taken from the current time in milliseconds.
     */
    public List<MCTContacts> changeServerContactToMCTContactsForNewFriend(List<ServersContactsModel> serversContactsModes) {
    	List<MCTContacts> contactsArrayList = new ArrayList<MCTContacts>();
    	String timeStr = String.valueOf(System.currentTimeMillis());
    	for(int i=0; i<serversContactsModes.size(); i++){
    		ServersContactsModel serversContactsMode = serversContactsModes.get(i);
    		// Before each model is converted, the existing rows with the same local contact id are
    		// looked up, and every one whose server contact id does not contain this batch's
    		// timeStr is deleted from the table.
    		List<MCTContacts> mctContactsS = Database.Tables.TABLE_MCT_CONTACTS.queryByContactId(serversContactsMode.getClientId());
    		if(null != mctContactsS && mctContactsS.size() > 0){
    			for(MCTContacts tempMctContact : mctContactsS){
    				if(!tempMctContact.getServersContactId().contains(timeStr)){
    					Database.Tables.TABLE_MCT_CONTACTS.delete(tempMctContact);
    				}
    			}
    		}
    		// The converted rows are only returned; this method does not insert them.
    		MCTContacts mctContacts = changeServerContactToMCTContactsForNewFriend(serversContactsMode, timeStr);
    		contactsArrayList.add(mctContacts);
    	}
    	return contactsArrayList;
    }
    
    /**
     * Builds a backed-up database row from a server model. Name and sort key come first from the
     * server's display, first and end names; when the server gives a CooTalk user id (orderId) but
     * no usable name, the name is then replaced by the cached or stored user's remark nick or
     * nick.
     */
    public MCTContacts changeServerContactToMCTContacts(ServersContactsModel serversContactsMode, boolean isSaveClientId) {
        MCTContacts mctContacts = new MCTContacts();
        mctContacts.setName(ContactNameManager.getDisplayName(serversContactsMode.getContactDispalyName(), serversContactsMode.getContactFirstName(),
                serversContactsMode.getContactEndName()));
        // The sort key is the PinYin4jUtil transliteration of the resolved name, so it must be
        // recomputed whenever the name changes, as the lookups below do.
        mctContacts.setSortKey(PinYin4jUtil.getPinYin(mctContacts.getName()));
        mctContacts.setFirstName(serversContactsMode.getContactFirstName());
        mctContacts.setLastName(serversContactsMode.getContactEndName());
        mctContacts.setPhotoId(serversContactsMode.getContactAvatar());
        mctContacts.setServersContactId(serversContactsMode.getContactId());
        mctContacts.setPhoneNumbers(serversContactsMode.getContactPhoneno());
        mctContacts.setExTalkId(serversContactsMode.getExt());
        mctContacts.setCootalkUid(serversContactsMode.getOrderId());

        mctContacts.setTimestamp(serversContactsMode.getTimestamp());
        // Rows built from server data are always marked as already backed up.
        mctContacts.setBackupStatus(true);
        // With isSaveClientId true the server's clientId becomes the local contactId and the row
        // counts as synchronised; otherwise contactId stays unset and the row is marked
        // unsynchronised.
        if (isSaveClientId) {
            mctContacts.setContactId(String.valueOf(serversContactsMode.getClientId()));
            mctContacts.setSynchronizeStatus(true);
        } else {
            mctContacts.setSynchronizeStatus(false);

        }
        mctContacts.setContactEmail(serversContactsMode.getContactEmail());
        mctContacts.setContactCompany(serversContactsMode.getContactCompany());
        mctContacts.setContactAddress(serversContactsMode.getContactAddr());
        mctContacts.setContactBirthday(serversContactsMode.getContactBirthday());
        // Stamps the row with the contact version that ContactVersionManager holds at conversion
        // time.
        mctContacts.setServersContactsVersion(ContactVersionManager.getInstance().getCurrentContactVersion());
        
        String orderId = serversContactsMode.getOrderId();
        // No lookup happens when orderId is empty or the text null in any letter case; a lookup
        // runs only when orderId is real and the name resolved above is empty.
        if(TextUtils.isEmpty(orderId) || orderId.equalsIgnoreCase("null")){
        	
        } else if(TextUtils.isEmpty(mctContacts.getName())){
        	 // The in-memory map of CooTalk users keyed by server user id is tried first; the
        	 // UserInfo table is the fallback only when the map has no entry.
        	 UserProfileInfo userProfileInfo = ContactCache.getInstance().getCooTalkServerUserIDMap().get(orderId);
             if(userProfileInfo == null){
            	 UserInfo userinfo = Database.Tables.TABLE_USER_INFO.queryByKey(orderId);
                 if(userinfo != null){
                	 // If the matched user is the logged-in user, this row's server contact id is
                	 // remembered under the mySelfServerID preference key.
                	 if(userinfo.getUid().equals(SessionCache.getInstance().getUid())){
                		 SharedPreferenceUtil.getInstance().savePreference(SharedPreferenceConstant.mySelfServerID(), mctContacts.getServersContactId());
                	 }
                     String name = "";
                     // A non-empty remark nick wins over nick; if both are empty the row keeps the
                     // empty name resolved from the server fields.
                     if(TextUtils.isEmpty(userinfo.getRemarkNick())){
                    	 name = userinfo.getNick();
                     } else{
                    	 name = userinfo.getRemarkNick();
                     }
                     if(!TextUtils.isEmpty(name)){
                    	 mctContacts.setName(name);
                         mctContacts.setSortKey(PinYin4jUtil.getPinYin(name));
                     }
                 }
             } else {
            	 // Same self check as the database branch, comparing the session uid with the
            	 // profile cid written as a string.
            	 if(SessionCache.getInstance().getUid().equals(String.valueOf(userProfileInfo.getCid()))){
            		 SharedPreferenceUtil.getInstance().savePreference(SharedPreferenceConstant.mySelfServerID(), mctContacts.getServersContactId());
            	 }
            	 String nick = "";
            	 if(TextUtils.isEmpty(userProfileInfo.getRemarkNick())){
                	 nick = userProfileInfo.getNick();
                 } else{
                	 nick = userProfileInfo.getRemarkNick();
                 }
                 if(!TextUtils.isEmpty(nick)){
                	 mctContacts.setName(nick);
                     mctContacts.setSortKey(PinYin4jUtil.getPinYin(nick));
                 }
             }
        }
        
        // The full server model is kept as Gson JSON in other, next to the mapped columns.
        String result = gson.toJson(serversContactsMode);
        mctContacts.setOther(result);
        return mctContacts;
    }

    /**
     * Builds a new-friend row that is not marked as backed up. Unlike
     * changeServerContactToMCTContacts it always copies clientId into contactId, takes the client
     * version from ContactSDK's cached id-to-version map, and makes up a server contact id when
     * the server sent none.
     */
    public MCTContacts changeServerContactToMCTContactsForNewFriend(ServersContactsModel serversContactsMode, String timeStr) {
    	 MCTContacts mctContacts = new MCTContacts();
    	 mctContacts.setContactId(serversContactsMode.getClientId());
         mctContacts.setName(ContactNameManager.getDisplayName(serversContactsMode.getContactDispalyName(), serversContactsMode.getContactFirstName(),
                 serversContactsMode.getContactEndName()));
         mctContacts.setSortKey(PinYin4jUtil.getPinYin(mctContacts.getName()));
         mctContacts.setFirstName(serversContactsMode.getContactFirstName());
         mctContacts.setLastName(serversContactsMode.getContactEndName());
         mctContacts.setPhotoId(serversContactsMode.getContactAvatar());
         mctContacts.setServersContactId(serversContactsMode.getContactId());
         mctContacts.setPhoneNumbers(serversContactsMode.getContactPhoneno());
         mctContacts.setTimestamp(serversContactsMode.getTimestamp());
         mctContacts.setBackupStatus(false);
         mctContacts.setContactEmail(serversContactsMode.getContactEmail());
         mctContacts.setContactCompany(serversContactsMode.getContactCompany());
         mctContacts.setContactAddress(serversContactsMode.getContactAddr());
         mctContacts.setContactBirthday(serversContactsMode.getContactBirthday());
         // The client version is filled only when a contactId exists and the cached map holds an
         // entry for it; otherwise clientVersions stays unset.
         if(!TextUtils.isEmpty(mctContacts.getContactId())){
        	 ContactsVersionMode contactsVersionMode = null;
        	 Map<String,ContactsVersionMode> idVersionMap = ContactSDK.getInstance().getContactIdVersionMapFromCache();
        	 if(null != idVersionMap){
        		 contactsVersionMode = idVersionMap.get(mctContacts.getContactId());
        	 }
        	 if(null != contactsVersionMode){
        		 mctContacts.setClientVersions(contactsVersionMode.version);
        	 }
        	 
         }
         String orderId = serversContactsMode.getOrderId();
         // An empty orderId leaves cootalkUid unset on the row.
         if(!TextUtils.isEmpty(orderId)){
        	 mctContacts.setCootalkUid(orderId);
         }
         // A missing server id is replaced by clientId_timeStr, or clientId_timeStr_orderId when
         // orderId is present; client id 12, time string T and order id 34 give 12_T_34. Because
         // timeStr is embedded, a stored row with such an id passes the list overload's delete
         // check only for the batch that created it.
         if(TextUtils.isEmpty(mctContacts.getServersContactId())){
        	 if(TextUtils.isEmpty(orderId)){
        		 mctContacts.setServersContactId(serversContactsMode.getClientId()+"_"+timeStr);
        	 }else{
        		 mctContacts.setServersContactId(serversContactsMode.getClientId()+"_"+timeStr+"_"+orderId);
        	 }
         }
         String result = gson.toJson(serversContactsMode);
         mctContacts.setOther(result);
         return mctContacts;
    }
    
    /**
     * 将通讯录列表转化为服务器格式联系人列表数据
     * 
     * @param contactList
     * @return
     */
    public List<ServersContactsModel> changeContactList2ServersContactList(List<ContactSortModel> contactList) {
        // Converts every item in order with no filtering; compare
        // changeContactsList2ServersContactsModeList, which drops items without a phone number and
        // returns null for empty input.
        List<ServersContactsModel> contactsModeList = new ArrayList<ServersContactsModel>();
        for (int i = 0; i < contactList.size(); i++) {
            // 拿到服务器联系人
            contactsModeList.add(changeContacts2ServersContactsMode(contactList.get(i)));
        }
        return contactsModeList;
    }

    /**
     * 将通讯录联系人转化为服务器联系人格式
     * 
     * @param sortModel
     * @return
     */
    public ServersContactsModel changeContacts2ServersContactsMode(ContactSortModel sortModel) {
        // clientId is the local _ID written as a decimal string, and the CooTalk id travels as
        // orderId.
        ServersContactsModel serversContactsMode = new ServersContactsModel();
        serversContactsMode.setClientId("" + sortModel.get_ID());
        serversContactsMode.setOrderId(sortModel.getCooTalkId());
        serversContactsMode.setContactDispalyName(sortModel.getContactName());
        serversContactsMode.setContactFirstName(sortModel.getFirstName());
        serversContactsMode.setContactEndName(sortModel.getLastName());

        if (!TextUtils.isEmpty(sortModel.getServersCId())
                && !sortModel.getServersCId().contains("custom_") && !sortModel.getServersCId().contains("match_")) {
            // 如果ServersCId字段以custom_或者match_为前缀，则是匹配联系人，不是服务器联系人，服务器联系人ID为空。
            serversContactsMode.setContactId(sortModel.getServersCId());
        }
        // Phones go into the temporary phone field as the list itself, while the other detail
        // lists below are turned into JSON strings.
        serversContactsMode.setTempContactPhoneno(sortModel.getPhoneList());

        // 地址变成json的格式
        if (sortModel.getAddressArray() != null && sortModel.getAddressArray().size() > 0) {
            // Runs only for a non-empty list, so a contact with no addresses, emails, events or
            // companies leaves those fields unset instead of holding JSON for an empty list.
            serversContactsMode.setContactAddr(ContactJsonUtil.getInstance().changeAddressToJson(sortModel.getAddressArray()));
        }

        // 邮箱变成json的格式
        if (sortModel.getEmailArray() != null && sortModel.getEmailArray().size() > 0) {
            serversContactsMode.setContactEmail(ContactJsonUtil.getInstance().changeEmailToJson(sortModel.getEmailArray()));
        }

        // 时间Event类型变成Json的格式
        if (sortModel.getEventArray() != null && sortModel.getEventArray().size() > 0) {
            serversContactsMode.setContactBirthday(ContactJsonUtil.getInstance().changeEventToJson(sortModel.getEventArray()));
        }

        // 公司转成Json的格式
        if (sortModel.getCompanyArray() != null && sortModel.getCompanyArray().size() > 0) {
            serversContactsMode.setContactCompany(ContactJsonUtil.getInstance().changeCompanyToJson(sortModel.getCompanyArray()));
        }

        return serversContactsMode;
    }

    /**
     * Returns null, not an empty list, for null or empty input; null items and items with an empty
     * phone number are skipped, so the result may be shorter than the input.
     */
    public List<ServersContactsModel> changeContactsList2ServersContactsModeList(List<ContactSortModel> sortModelList) {
        List<ServersContactsModel> serverContactList = null;
        if (sortModelList == null || sortModelList.size() == 0) {
            serverContactList = null;
        } else {
            serverContactList = new ArrayList<ServersContactsModel>();
            for (int i = 0; i < sortModelList.size(); i++) {
                ContactSortModel sortModel = sortModelList.get(i);
                if (sortModel != null && !TextUtils.isEmpty(sortModel.getPhoneNum())) {
                    serverContactList.add(changeContacts2ServersContactsMode(sortModel));
                }
            }
        }
        return serverContactList;
    }

    /**
     * Returns null for null or empty input. Each remaining server model is converted with
     * changeServersContactsMode2ContactSortModel, except the session user's own entry when it has
     * no display name.
     */
    public List<ContactSortModel> changeServersContactsList2ContactsList(List<ServersContactsModel> sortModelList) {
        List<ContactSortModel> contactSortModelList = null;
        if (sortModelList == null || sortModelList.size() == 0) {
            contactSortModelList = null;
        } else {
            contactSortModelList = new ArrayList<ContactSortModel>();
            for (int i = 0; i < sortModelList.size(); i++) {
                ServersContactsModel sortModel = sortModelList.get(i);
                // 跳过没有显示名的自己
                if(TextUtils.isEmpty(sortModel.getContactDispalyName()) && !TextUtils.isEmpty(sortModel.getOrderId()) && sortModel.getOrderId().equals(SessionCache.getInstance().getUid())){
                    continue;
                }
                if (sortModel != null) {
                    contactSortModelList.add(changeServersContactsMode2ContactSortModel(sortModel));
                }
            }

        }
        return contactSortModelList;
    }

    /**
     * Turns a server model into a list-ready contact: the server contact id and numeric client id
     * are restored, the phone JSON is expanded through ContactCache, and each JSON detail field is
     * parsed only when it is non-empty.
     */
    public ContactSortModel changeServersContactsMode2ContactSortModel(ServersContactsModel serversContactsMode) {
        ContactSortModel contactSortModel = new ContactSortModel();
        contactSortModel.setServersCId(serversContactsMode.getContactId());
        // Long.parseLong throws NumberFormatException for a non-numeric clientId; an empty
        // clientId leaves _ID at its default.
        if (!TextUtils.isEmpty(serversContactsMode.getClientId())) {
            contactSortModel.set_ID(Long.parseLong(serversContactsMode.getClientId()));
        }
        contactSortModel.setContactName(ContactNameManager.getDisplayName(serversContactsMode.getContactDispalyName(), serversContactsMode.getContactFirstName(), serversContactsMode.getContactEndName()));
        
        /*处理serversMode-phonejson */
        List<Phone> serverPhoneList = ContactJsonUtil.getInstance().changePhoneJsonToPhoneList(serversContactsMode.getContactPhoneno());
        // ContactCache.getOneContactAllPhone derives the final phone list from the parsed server
        // phones, and that result, not the raw parse, becomes the contact's phone list.
        List<Phone> phoneList = ContactCache.getInstance().getOneContactAllPhone(serverPhoneList);
        contactSortModel.setPhoneList(phoneList);

        // 邮箱 json转成对象
        if (!TextUtils.isEmpty(serversContactsMode.getContactEmail())) {
            contactSortModel.emailArray = ContactJsonUtil.getInstance().changeEmailJsonToList(serversContactsMode.getContactEmail());
        }
        // 公司 json转成对象
        if (!TextUtils.isEmpty(serversContactsMode.getContactCompany())) {
            contactSortModel.companyArray = ContactJsonUtil.getInstance().changeCompanyJsonToList(serversContactsMode.getContactCompany());
        }

        // 时间 json转成对象
        if (!TextUtils.isEmpty(serversContactsMode.getContactBirthday())) {
            contactSortModel.eventArray = ContactJsonUtil.getInstance().changeEventJsonToList(serversContactsMode.getContactBirthday());
        }

        // 地址 json转成对象
        if (!TextUtils.isEmpty(serversContactsMode.getContactAddr())) {
            contactSortModel.addressArray = ContactJsonUtil.getInstance().changeAddressJsonToList(serversContactsMode.getContactAddr());
        }
        return contactSortModel;
    }

    /**
     * Builds a new database row from a list contact; isSync and isBackup go straight into the
     * synchronise and backup flags. The overload below fills an existing row the same way.
     */
    public MCTContacts changeContactSortModel2MCTContact(ContactSortModel sortModel, boolean isSync, boolean isBackup) {

        MCTContacts contacts = new MCTContacts();
        contacts.setFirstName(sortModel.getFirstName());
        contacts.setLastName(sortModel.getLastName());
        contacts.setMiddleName(sortModel.getMiddleName());
        contacts.setName(ContactNameManager.getDisplayName(sortModel.getDisplayName(), sortModel.getFirstName(), sortModel.getLastName()));
        contacts.setSortKey(PinYin4jUtil.getPinYin(contacts.getName()));
        contacts.setContactId(String.valueOf(sortModel.get_ID()));
        contacts.setServersContactId(sortModel.getServersCId());
        contacts.setPhotoId(sortModel.getContactIcon());
        contacts.setBackupStatus(isBackup);
        // email、company、address、event 转成json
        contacts.setContactEmail(ContactJsonUtil.getInstance().changeEmailToJson(sortModel.getEmailArray()));
        contacts.setContactCompany(ContactJsonUtil.getInstance().changeCompanyToJson(sortModel.getCompanyArray()));
        contacts.setContactAddress(ContactJsonUtil.getInstance().changeAddressToJson(sortModel.getAddressArray()));
        contacts.setContactBirthday(ContactJsonUtil.getInstance().changeEventToJson(sortModel.getEventArray()));
        // The whole list contact is kept as Gson JSON in other.
        contacts.setOther(gson.toJson(sortModel));
        contacts.setSynchronizeStatus(isSync);
        
        // A phone JSON string already on the model is stored as is; only when it is empty is the
        // phone list serialised with Gson, so a contact loaded from the database keeps its
        // original phone JSON.
        if(TextUtils.isEmpty(sortModel.getPhoneJsonStr())){
            contacts.setPhoneNumbers(gson.toJson(sortModel.getPhoneList()));
        }else{
            contacts.setPhoneNumbers(sortModel.getPhoneJsonStr());
        }
        
        return contacts;
    }

    /**
     * Same mapping as the overload above, but written onto the passed-in row, which is returned;
     * fields not set here keep their stored values.
     */
    public MCTContacts changeContactSortModel2MCTContact(MCTContacts contacts, ContactSortModel sortModel, boolean isSync, boolean isBackup) {

        contacts.setFirstName(sortModel.getFirstName());
        contacts.setLastName(sortModel.getLastName());
        contacts.setMiddleName(sortModel.getMiddleName());
        contacts.setName(ContactNameManager.getDisplayName(sortModel.getDisplayName(), sortModel.getFirstName(), sortModel.getLastName()));
        contacts.setSortKey(PinYin4jUtil.getPinYin(contacts.getName()));
        contacts.setContactId(String.valueOf(sortModel.get_ID()));
        contacts.setServersContactId(sortModel.getServersCId());
        contacts.setPhotoId(sortModel.getContactIcon());
        contacts.setBackupStatus(isBackup);
        // email、company、address、event 转成json
        contacts.setContactEmail(ContactJsonUtil.getInstance().changeEmailToJson(sortModel.getEmailArray()));
        contacts.setContactCompany(ContactJsonUtil.getInstance().changeCompanyToJson(sortModel.getCompanyArray()));
        contacts.setContactAddress(ContactJsonUtil.getInstance().changeAddressToJson(sortModel.getAddressArray()));
        contacts.setContactBirthday(ContactJsonUtil.getInstance().changeEventToJson(sortModel.getEventArray()));
        contacts.setOther(gson.toJson(sortModel));
        contacts.setSynchronizeStatus(isSync);
        
        if(TextUtils.isEmpty(sortModel.getPhoneJsonStr())){
            contacts.setPhoneNumbers(gson.toJson(sortModel.getPhoneList()));
        }else{
            contacts.setPhoneNumbers(sortModel.getPhoneJsonStr());
        }
        
        return contacts;
    }

    /**
     * Returns null for null or empty input; otherwise one row per contact in order, all with the
     * same isSync and isBackup flags.
     */
    public List<MCTContacts> changeContactSortList2MCTContactList(List<ContactSortModel> sortModelList, boolean isSync, boolean isBackup) {
    	List<MCTContacts> mctContactsList = null;
        if (sortModelList == null || sortModelList.size() == 0) {
        	mctContactsList = null;
        } else {
        	mctContactsList = new ArrayList<MCTContacts>();
            for (ContactSortModel sortModel : sortModelList) {
            	mctContactsList.add(changeContactSortModel2MCTContact(sortModel, isSync, isBackup));
            }
        }
        return mctContactsList;
    }

    /**
     * 将数据库转出的列表转为联系人
     * 
     * @param mctContactsList
     * @return
     */
    public List<ContactSortModel> changeMCTContactListToContactModelList(List<MCTContacts> mctContactsList) {
        // Always returns a list, empty when the input is null or empty.
        List<ContactSortModel> sortModelList = new ArrayList<ContactSortModel>();
        if (mctContactsList != null && mctContactsList.size() > 0) {
            for (MCTContacts mctContact : mctContactsList) {
                // Skips null rows and the logged-in user's own row, found by comparing cootalkUid
                // with the session user id as a string; rows with no cootalkUid are kept.
                if(null != mctContact && (mctContact.getCootalkUid() == null || !mctContact.getCootalkUid().equals(String.valueOf(SessionCache.getInstance().getUserId())))){
                    ContactSortModel sortmodel = changeMCTContactToContactModel(mctContact);
                    sortModelList.add(sortmodel);
                }
            }
        }
        return sortModelList;
    }

    /**
     * Rebuilds a list contact from a database row; a null row gives null. Besides copying columns,
     * it expands the phone JSON, adds an IM entry carrying the server id, and decides the contact
     * type and CooTalk id from the backup flag and the stored ids.
     */
    public ContactSortModel changeMCTContactToContactModel(MCTContacts contacts) {

        ContactSortModel sortModel = null;
        if (contacts != null) {
            sortModel = new ContactSortModel();
            String contactId = contacts.getContactId();
            // contactId is parsed only when PublicUtil reports it as all digits, so a non-numeric
            // id leaves _ID at its default instead of failing.
            if(!TextUtils.isEmpty(contactId) && PublicUtil.getInstance().isAllNuber(contactId)){
                sortModel.set_ID(DataFormatUtil.changeStringToLong(contactId));
            }
            sortModel.setContactName(contacts.getName());
            sortModel.setFirstName(contacts.getFirstName());
            sortModel.setMiddleName(contacts.getMiddleName());
            sortModel.setLastName(contacts.getLastName());
            sortModel.setServersCId(contacts.getServersContactId());
            sortModel.setPhoneJsonStr(contacts.getPhoneNumbers());
            // This first CooTalk id is the raw column; the type branches below may overwrite it,
            // and when they find no usable id it stays as stored, which can be empty or the text
            // null.
            sortModel.setCooTalkId(contacts.getCootalkUid());
            sortModel.setSortKey(contacts.getSortKey());
            sortModel.setContactIcon(contacts.getPhotoId());
            String extTalkId =  contacts.getExTalkId();
            sortModel.setContactEmailJson(contacts.getContactEmail());
            sortModel.setContactCompanyJson(contacts.getContactCompany());
            sortModel.setContactAddressJson(contacts.getContactAddress());
            sortModel.setContactEventJson(contacts.getContactBirthday());

            // 手机号码相关信息
            getContactPhoneList(sortModel, contacts.getPhoneNumbers());
            // Reads the phone list that getContactPhoneList has just set, so the two calls must
            // stay in this order; the cache derives the full CooTalk phone list from it.
            List<Phone> contactPhoneList = ContactCache.getInstance().getOneContactAllPhone(sortModel.getPhoneList());
            sortModel.setAllTalkPhoneList(contactPhoneList);

            sortModel.setServersContactsTimeTemp(contacts.getTimestamp());
            // IM: 服务器联系人ID_时间戳
            String serversContactId = contacts.getServersContactId();
            String s = String.valueOf(contacts.getTimestamp());
            // The IM value is serversContactId_timestamp: server id abc with timestamp 42 gives
            // abc_42, and a null server id puts the text null in front.
            IM im = new IM(0l, "", serversContactId + "_" + s);
            im.CUSTOM_PROTOCOL = "cootalk";
            im.PROTOCOL="-1";
            sortModel.addIM(im);

            // 按备份状态确定cooTalk ID和联系人类型
            if (contacts.getBackupStatus()) {
            	// Backed-up rows decide the type from the stored ids alone: a real cootalkUid
            	// makes a friend, otherwise a real exTalkId makes a CooTalk user, otherwise not a
            	// CooTalk user. In this branch only the exact lowercase text null counts as
            	// missing.
            	String cooTalkUId = contacts.getCootalkUid();
                if (!TextUtils.isEmpty(cooTalkUId) && !cooTalkUId.equals("null") ) {
                    sortModel.setCooTalkId(cooTalkUId);
                    sortModel.setType(ContactSortModel.USER_TYPE_FRIEND);
                } else if(!TextUtils.isEmpty(extTalkId) && !extTalkId.equals("null") ){
                	sortModel.setCooTalkId(extTalkId);
                	sortModel.setType(ContactSortModel.USER_TYPE_COOTALK);
                } else {//不是cooTalk    
                	sortModel.setType(ContactSortModel.USER_TYPE_NOT_COOTALK);
                }
            } else {
                // Rows not backed up pick cootalkUid, else exTalkId, treating null text in any
                // letter case as missing, and then ask ContactCache for the user's profile to tell
                // friends from other CooTalk users.
                String cooTalkUId = "";
                if(!TextUtils.isEmpty(contacts.getCootalkUid()) && !contacts.getCootalkUid().equalsIgnoreCase("null")){
                   cooTalkUId  = contacts.getCootalkUid();
                }else if(!TextUtils.isEmpty(contacts.getExTalkId()) && !contacts.getExTalkId().equalsIgnoreCase("null")){
                   cooTalkUId = contacts.getExTalkId();
            	}
                if(!TextUtils.isEmpty(cooTalkUId)){
                	sortModel.setCooTalkId(cooTalkUId);
                    // A profile marked as friend gives the friend type; a non-friend profile and a
                    // missing cached profile both give the CooTalk type.
                    UserProfileInfo info = ContactCache.getInstance().getUserInfoFromAllTalkList(cooTalkUId, null);
                    if (info != null) {
                        if (info.isFriend()) {
                            sortModel.setType(ContactSortModel.USER_TYPE_FRIEND);
                        } else {
                            sortModel.setType(ContactSortModel.USER_TYPE_COOTALK);
                        }
                    } else {
                        sortModel.setType(ContactSortModel.USER_TYPE_COOTALK);
                    }
                } else {
                	sortModel.setType(ContactSortModel.USER_TYPE_NOT_COOTALK);
                }
            }
        }
        return sortModel;
    }

    /**
     * 将用户信息转化为同步通讯录使用数据
     * 
     * @param userProfileInfo
     * @return
     */
    public ContactSortModel changeProfileInfoToSortModel(UserProfileInfo userProfileInfo) {
        // Name order: remark nick when it is not null, otherwise nick; if the pick is empty,
        // cootalkName. An empty but non-null remark nick skips nick: remark empty, nick Bob and
        // cootalkName C give C.
        String contacts;
        String contactsNumber = userProfileInfo.getTelNo();
        if(userProfileInfo.getRemarkNick() != null){
            contacts = userProfileInfo.getRemarkNick();
        }else{
            contacts = userProfileInfo.getNick();
        }
        if (TextUtils.isEmpty(contacts)) {
            contacts = userProfileInfo.getCootalkName();
        }
        ContactSortModel contactSortModel = new ContactSortModel();
        contactSortModel.setContactName(contacts);
        contactSortModel.setPhoneNum(contactsNumber);
        // The sort key is the lowercased pinyin of the chosen name.
        contactSortModel.setSortKey(PinYin4jUtil.getPinYin(contacts).toLowerCase());
        // _ID holds the profile cid, and the single phone comes from telNo and is serialised to
        // JSON at once, so getPhoneJsonStr matches the phone list.
        contactSortModel.set_ID(userProfileInfo.getCid());
        contactSortModel.addPhone(new Phone(0l, "", userProfileInfo.getTelNo(), ""));
        contactSortModel.setPhoneJsonStr(ContactJsonUtil.getInstance().changePhonesListToJson(contactSortModel.getPhoneList()));
        contactSortModel.setContactIcon(userProfileInfo.getPicture());
        if (userProfileInfo.isFriend()) {
            contactSortModel.setType(ContactSortModel.USER_TYPE_FRIEND);
        } else {
            contactSortModel.setType(ContactSortModel.USER_TYPE_COOTALK);
        }
        return contactSortModel;
    }

    /**
     * 用户信息集合转化为通讯录列表使用联系人集合
     * 
     * @param userList
     * @return
     */
    public List<ContactSortModel> changeProfileInfoToSortModelData(List<UserProfileInfo> userList) {
        // Always returns a list. The logged-in user, matched by cid against the session user id,
        // is skipped, and a converted contact already present by contains, and so by
        // ContactSortModel equality, is not added twice.
        List<ContactSortModel> contactList = new ArrayList<ContactSortModel>();
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                if(userList.get(i).getCid() == SessionCache.getInstance().getUserId()){// 如果为自己则不加入进去。
                    continue;
                }
                ContactSortModel contactSortModel = changeProfileInfoToSortModel(userList.get(i));
                if (!contactList.contains(contactSortModel)) {
                    contactList.add(contactSortModel);
                }
            }
        }
        return contactList;
    }

    /**
     * 通讯录列表联系人集合转化为用户信息集合
     * 
     * @param contactSortModelList
     * @return
     */
    public List<UserProfileInfo> changeSortModelListToUserInfoList(List<ContactSortModel> contactSortModelList) {
        // Null input gives null, an empty list gives an empty list, otherwise one profile per
        // contact in order.
        List<UserProfileInfo> list = null;
        if (contactSortModelList != null) {
            list = new ArrayList<UserProfileInfo>();
            for (int i = 0; i < contactSortModelList.size(); i++) {
                list.add(getUserProfileInfo(contactSortModelList.get(i)));
            }
        }
        return list;
    }

    /**
     * 通讯录联系人信息转化为用户信息
     * 
     * @param contactSortModel
     * @return
     */
    public UserProfileInfo getUserProfileInfo(ContactSortModel contactSortModel) {
        // contactsId is first the local _ID as a string and is replaced by the server contact id
        // whenever one exists, so a contact with a server id is identified by it.
        UserProfileInfo userProfileInfo = new UserProfileInfo();
        userProfileInfo.setNick(contactSortModel.getContactName());
        userProfileInfo.setTelNo(contactSortModel.getPhoneNum());
        userProfileInfo.setPicture(contactSortModel.getContactIcon());
        userProfileInfo.setContactsId(String.valueOf(contactSortModel.get_ID()));
        String PhoneJsonStr = contactSortModel.getPhoneJsonStr();
        String serverCId = contactSortModel.getServersCId();
        // Phone JSON is copied only when it is non-empty and not the text null.
        if(!TextUtils.isEmpty(PhoneJsonStr) && !PhoneJsonStr.equals("null")){
            userProfileInfo.setPhoneJsonStr(PhoneJsonStr);
        }
        if(!TextUtils.isEmpty(serverCId)){
            userProfileInfo.setContactsId(serverCId);
        }
        return userProfileInfo;
    }

    /**
     * 数据库保存用户信息实体转换为用户信息
     * 
     * @param userInfo
     * @return
     */
    public UserProfileInfo changeUserInfoToUserProfileInfo(UserInfo userInfo) {
        // Parses the detail JSON written by changeUserProfileInfo2UserInfo; a null UserInfo gives
        // null.
        UserProfileInfo info = null;
        if (userInfo != null) {
            info =gson.fromJson(userInfo.getDetail(), UserProfileInfo.class );
                    
        }
        return info;
    }

    /**
     * 将用户就保存信息为实体json
     * 
     * @param userInfo
     * @return
     */
    public String getUserProfileInfoJson(UserProfileInfo userInfo) {
        // A null profile gives an empty string rather than null.
        if (userInfo != null) {
            return gson.toJson(userInfo);
        }
        return "";
    }

    /**
     * 数据库保存用户信息集合转化为用户信息集合
     * 
     * @param userInfoList
     * @return
     */
    public List<UserProfileInfo> changeUserInfoListToUserProfileInfoList(List<UserInfo> userInfoList) {
        // Null or empty input gives null; entries that convert to null are dropped, so the result
        // can be shorter than the input.
        List<UserProfileInfo> userProfileInfoList = null;
        if (userInfoList == null || userInfoList.size() == 0) {
            userProfileInfoList = null;
        } else {
            userProfileInfoList = new ArrayList<UserProfileInfo>();
            for (UserInfo info : userInfoList) {
                UserProfileInfo userProfileInfo = changeUserInfoToUserProfileInfo(info);
                if(userProfileInfo != null){
                    userProfileInfoList.add(userProfileInfo);
                }
            }
        }
        return userProfileInfoList;
    }

    /**
     * 从sortModel转成invitemode
     *
     * @param sortModelList
     * @return
     */
    public List<InviteModel> changeSortModelToInviteMode(List<ContactSortModel> sortModelList) {
        // Produces one invite per phone number, not per contact, each carrying the contact's
        // display name; contacts with no phones add nothing, so two contacts with two and zero
        // phones give two invites.
        List<InviteModel> inviteModels = new ArrayList<>();
        for (int i = 0; i < sortModelList.size(); i++) {

            // 获取sortModel
            ContactSortModel sortModel = sortModelList.get(i);
            // 获取手机号码
            List<Phone> phones = sortModel.getPhoneList();
            if (phones != null && phones.size() > 0) {
                for (Phone phone : phones) {
                    InviteModel inviteModel = new InviteModel();
                    inviteModel.setPhoneNumber(phone.getPhoneno());
                    inviteModel.setName(sortModel.getDisplayName());
                    inviteModels.add(inviteModel);
                }
            }

        }
        return inviteModels;
    }

    /**
     * 解析字符串subsTel 获取子号码
     *
     * @param subsTel
     * @return
     */
    public List<String> parseSubsTelStrToList(String subsTel) {

        // Lowercases the text, drops its first and last character, splits the rest on commas and
        // keeps the non-empty pieces without trimming: [a,,b] gives a and b, while [1, 2] gives 1
        // and a piece with a leading space.
        List<String> phoneNumberList = new ArrayList<String>();
        if (!TextUtils.isEmpty(subsTel)) {
            try {
                String s = subsTel.toLowerCase(Locale.ENGLISH);
                String[] subsStrArray = s.substring(1, s.length() - 1).split(",");
                if (subsStrArray != null && subsStrArray.length > 0) {
                    for (int i = 0; i < subsStrArray.length; i++) {
                        if(!TextUtils.isEmpty(subsStrArray[i])){
                        	phoneNumberList.add(subsStrArray[i]);
                        }
                    }
                }
            } catch (Exception e) {
                // A one-character input makes substring(1, 0) throw; the exception is printed and
                // the still-empty list is returned.
                e.printStackTrace();
            }
        }
        return phoneNumberList;
    }

    /**
     * 将sortModel 设置 phoneNumberList 与phoneList
     *
     * @param sortModel
     * @param phoneJson
     * @return
     */
    private ContactSortModel getContactPhoneList(ContactSortModel sortModel, String phoneJson) {

        // Sets both the plain number list and the Phone list on sortModel and returns the same
        // object; an empty phoneJson sets two empty lists, and a null parse result is stored as a
        // null phone list next to an empty number list.
        List<String> phoneNumberList = new ArrayList<String>();
        List<Phone> phoneList = new ArrayList<Phone>();
        if (!TextUtils.isEmpty(phoneJson)) {
            phoneList = ContactJsonUtil.getInstance().changePhoneJsonToPhoneList(phoneJson);
            if (phoneList != null && phoneList.size() > 0) {
                for (int i = 0; i < phoneList.size(); i++) {
                    phoneNumberList.add(phoneList.get(i).getPhoneno());
                }
            }
        }

        if (sortModel != null) {
            sortModel.setPhoneNumberList(phoneNumberList);
            sortModel.setPhoneList(phoneList);
        }
        return sortModel;
    }

    /**
     * 获取拨打的号码
     *
     * @param phoneNumber
     * @return
     */
    public String getTalkPhoneNumber(String phoneNumber) {

        // Looks up a CooTalk user by the number; only when that user's telNo and the given number
        // match after ContactUtil.trimTelNum is the user's telNo, passed through replaceZeroToAdd,
        // returned. Otherwise, and for empty input, the number comes back unchanged.
        if (!TextUtils.isEmpty(phoneNumber)) {
            UserProfileInfo info = ContactCache.getInstance().isCooTalkUserPhoneMapContainsSimplePhone(phoneNumber);
            if (info != null) {
                String subTalkTelNumber = info.getTelNo();
                if (ContactUtil.trimTelNum(subTalkTelNumber).equals(ContactUtil.trimTelNum(phoneNumber))) {
                    phoneNumber = ContactUtil.replaceZeroToAdd(info.getTelNo());
                }
            }
        }
        return phoneNumber;
    }

    /**
     * Maps each number of a contact to a marker: 1 for the contact's own numbers and 2 for
     * sub-numbers listed in a matching CooTalk user's subTelNos. Later puts win, so a number that
     * is both own and a sub-number ends with whichever value was written last in loop order.
     */
    public static Map<String, Integer> getContactAllPhone(List<Phone> phoneList){
        Map<String, Integer> phoneResult = new HashMap<String, Integer>();
        List<String> subsTelList = new ArrayList<String>();
        if(phoneList != null && phoneList.size() > 0){
            for(int i=0; i<phoneList.size(); i++){
                String phoneNubmer = phoneList.get(i).getPhoneno();
                phoneResult.put(phoneNubmer, 1);
                UserProfileInfo info = ContactCache.getInstance().isCooTalkUserPhoneMapContainsSimplePhone(phoneNubmer);
                // Cleared on every pass so that, when this number has no matching user, the
                // previous number's sub-numbers are not put again.
                subsTelList.clear();
                if(info!=null){
                    subsTelList = getInstance().parseSubsTelStrToList(info.getSubTelNos());
                }
                if(subsTelList != null && subsTelList.size() > 0){
                    for(int l=0; l<subsTelList.size(); l++){
                        phoneResult.put(subsTelList.get(l), 2);
                    }
                }
            }
        }
        return phoneResult;
    }
}
