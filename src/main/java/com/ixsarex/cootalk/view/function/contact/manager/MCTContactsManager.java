/*
 * Reads the local MCT contacts table and the user info table. It reshapes the rows either into
 * Hashtables keyed by contact id or into ContactSortModel lists built through ContactModelManager.
 * Before converting, the list methods fill in avatars and missing names from ContactCache
 * profiles. getServerMCTContactList also appends the contacts read from the SIM.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.databasesdk.bean.UserInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 铜信通讯录数据处理类
 */
public class MCTContactsManager {
	private static final String TAG = MCTContactsManager.class.getSimpleName();
	private static MCTContactsManager instance;
	
	public static MCTContactsManager getInstance() {
		if (instance == null) {
			instance = new MCTContactsManager();
		}
		return instance;
	}
	
	/**
	 * 获取铜信通讯录列表
	 * @return
	 */
	public Map<String, MCTContacts> getAllMCTContactListMap(){
		// A Hashtable throws NullPointerException on a null key, so a row without a contact id
		// fails the whole call. When two rows share an id, the later row replaces the earlier one.
		Map<String, MCTContacts> contactSortModelMap = new Hashtable<>();
		List<MCTContacts> mctContactsList = Database.Tables.TABLE_MCT_CONTACTS.queryAll();
		for(int i = 0; i < mctContactsList.size(); i ++){
			contactSortModelMap.put(mctContactsList.get(i).getContactId(), mctContactsList.get(i));
		}

		return contactSortModelMap;
	}

	/**
	 * 获取铜信通讯录列表
	 * @return
	 */
	public List<ContactSortModel> getServerMCTContactList() {
		List<ContactSortModel> simSortModels = ContactServiceFactory.getInstance().getSystemContactService()
				.readNumberAndNameFromSim();
		// Only the backup rows are enriched from profiles; the SIM entries are appended afterwards
		// unchanged and follow the database rows in the result.
		List<MCTContacts> mctContactsList = reloadAllNameAndAvatar(Database.Tables.TABLE_MCT_CONTACTS.queryBackupContacts());
		List<ContactSortModel> contactSortModels = ContactModelManager.getInstance().changeMCTContactListToContactModelList(mctContactsList);
		if (simSortModels != null) {
			contactSortModels.addAll(simSortModels);
		}
		return contactSortModels;
	}

	/**
	 * 获取归并过的联系人列表
	 * @return
	 */
	public List<ContactSortModel> getMatchedMCTContactList(){
		List<MCTContacts> mctContactsList = reloadAllNameAndAvatar(Database.Tables.TABLE_MCT_CONTACTS.queryMatchedContactList());
		return ContactModelManager.getInstance().changeMCTContactListToContactModelList(mctContactsList);
	}

	/**
	 * Changes the given contact objects in place and returns the same list; a null or empty list
	 * passes through untouched.
	 */
	private List<MCTContacts> reloadAllNameAndAvatar(List<MCTContacts> mctContactsList){
		if(mctContactsList != null && mctContactsList.size() > 0) {
			for (MCTContacts contact : mctContactsList) {
				UserProfileInfo info = null;
				String cooTalkUid = "";
				// The literal text "null" counts as missing. The cootalk uid is preferred, and the
				// ex talk id is used only when the uid is absent.
				if (!TextUtils.isEmpty(contact.getCootalkUid()) && !contact.getCootalkUid().equalsIgnoreCase("null")) {
					cooTalkUid = contact.getCootalkUid();
				} else if (!TextUtils.isEmpty(contact.getExTalkId()) && !contact.getExTalkId().equalsIgnoreCase("null")) {
					cooTalkUid = contact.getExTalkId();
				}

				if (!TextUtils.isEmpty(cooTalkUid)) {
					info = ContactCache.getInstance().getUserInfoByCID(cooTalkUid);
				}

				if (info != null) {
					// The profile picture overwrites any existing photo id whenever the profile
					// has one.
					if (!TextUtils.isEmpty(info.getPicture())) {
						contact.setPhotoId(info.getPicture());
					}
					// The name is filled only when missing, preferring the remark nick over the
					// nick. The sort key is recomputed from the resulting name, even when neither
					// nick was present.
					if (TextUtils.isEmpty(contact.getName()) || contact.getName().equalsIgnoreCase("null")) {
						if (!TextUtils.isEmpty(info.getRemarkNick())) {
							contact.setName(info.getRemarkNick());
						} else if (!TextUtils.isEmpty(info.getNick())) {
							contact.setName(info.getNick());
						}
						contact.setSortKey(PinYin4jUtil.getPinYin(contact.getName()));
					}
				}
			}
		}
		return mctContactsList;
	}
	
	/**
	 * 获取归并过的联系人列
	 * @return
	 */
	public Map<String, MCTContacts> getMatchedMCTContactMap(){
		Map<String, MCTContacts> contactSortModelMap = new Hashtable<>();
		List<MCTContacts> mctContactsList = Database.Tables.TABLE_MCT_CONTACTS.queryMatchedContactList();
		// Null or empty results yield an empty map; duplicate contact ids keep the last row.
		if(mctContactsList != null && mctContactsList.size() > 0) {
			for (int i = 0; i < mctContactsList.size(); i++) {
				contactSortModelMap.put(mctContactsList.get(i).getContactId(), mctContactsList.get(i));
			}
		}
		return contactSortModelMap;
	}

	/**
	 * 获取备份的联系人列表
	 * @return
	 */
	public Map<String, MCTContacts> getMCTContactMap(){
		Map<String, MCTContacts> contactSortModelMap = new Hashtable<>();
		List<MCTContacts> mctContactsList = Database.Tables.TABLE_MCT_CONTACTS.queryBackupContacts();
		for(int i = 0; i < mctContactsList.size(); i ++){
			contactSortModelMap.put(mctContactsList.get(i).getContactId(), mctContactsList.get(i));
		}
		return contactSortModelMap;
	}

	/**
	 * 获取铜信用户列表
	 * @return
	 */
	public List<UserProfileInfo> getAllCooTalkUserList(){
		List<UserInfo> allCooTalkList = Database.Tables.TABLE_USER_INFO.queryAll();
		return ContactModelManager.getInstance().changeUserInfoListToUserProfileInfoList(allCooTalkList);
	}
}
