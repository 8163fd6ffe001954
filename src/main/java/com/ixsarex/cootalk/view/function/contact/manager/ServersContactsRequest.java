/*
 * Fetches the user's contact list from the server and saves the server's address book version. It
 * then compares the server entries with the locally synced rows by contact id and timestamp. Local
 * rows absent on the server are deleted, and the added and changed entries go to
 * ContactSaveManager. The method returns 0 once server data is parsed, and -1 on a null response,
 * null data or any exception. When the session has contact sync on, deletions and saves are also
 * applied to the system contacts.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.model.serverscontacts.QueryContactsParserModel;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.bean.ServerContactsChangeModel;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServersContactsRequest {
	
	private String TAG = getClass().getSimpleName();

	private static ServersContactsRequest instance;
	
	public static ServersContactsRequest getInstance() {
		if (instance == null) {
			instance = new ServersContactsRequest();
		}
		return instance;
	}

	public int getContactsFromServers() {
		LogCatUtil.d(TAG, "请求网络数据");
		try {
			String userId = String.valueOf(SessionCache.getInstance().getUserId());
			RequestVo requestVo = CooTalkServiceFactory.getInstance().getContactService().queryContactList(userId);
			HttpRequestBean httpRequestBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
			if(httpRequestBean != null){
				// A payload of another type throws ClassCastException, which the catch below turns
				// into -1.
				QueryContactsParserModel queryContactsParserMode = (QueryContactsParserModel) httpRequestBean.getData();
				if(queryContactsParserMode != null) {
					String versionCode = String.valueOf(queryContactsParserMode.getAddrBookVersionSeq());
					// The version is saved before the diff, so it stays stored even if a later
					// step throws.
					ContactVersionManager.getInstance().saveLastContactVersion(versionCode);

					// getServerContactChange removes matched entries from this map, so it is
					// consumed by the comparison.
					Map<String, MCTContacts> mctContactsMap = Database.Tables.TABLE_MCT_CONTACTS.querySyncServerContactMap();
					Map<String, ServersContactsModel> serversContactsModelMap = ChangeServerContactListToMap(queryContactsParserMode.getAddBookServerList());
					ServerContactsChangeModel serverContactsChangeModel = getServerContactChange(serversContactsModelMap, mctContactsMap);

					ArrayList<MCTContacts> deletedContacts = serverContactsChangeModel.getDeletedContacts();
					List<String> deleteIds = new ArrayList<String>();
					List<String> serversContactIds = new ArrayList<>();
					// Two id lists are built: contact ids for the version cache and the system
					// contacts, and server contact ids as table keys for deleteByKeyInTx.
					for(int i = 0 ; i< deletedContacts.size() ; i ++){
						deleteIds.add(deletedContacts.get(i).getContactId());
						LogCatUtil.d(TAG, "删除老信息");
						serversContactIds.add(deletedContacts.get(i).getServersContactId());
					}
					// Local rows are deleted in both branches below, whether or not contact sync
					// is on.
					Database.Tables.TABLE_MCT_CONTACTS.deleteByKeyInTx(serversContactIds);

					if (SessionCache.getInstance().isSyncContact()) {
						if (deleteIds.size() > 0) {
							ContactsVersionCacheManager.getInstance().deleteContactsVersion(deleteIds);
							LogCatUtil.d("mergeContactWithDelete", "回写通讯录删除的条目3");
							ContactServiceFactory.getInstance().getSystemContactService().mergeContactWithDelete(deleteIds);
						}
						ContactSaveManager.getInstance().saveServerContactListToSystem(queryContactsParserMode.getTalkServerList(),
								serverContactsChangeModel.getAddedContacts(), serverContactsChangeModel.getChangedContacts());
					} else {
						ContactSaveManager.getInstance().saveServerContactList(queryContactsParserMode.getTalkServerList(),
								serverContactsChangeModel.getAddedContacts(), serverContactsChangeModel.getChangedContacts(), null, null, true);
					}
					return 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * 将服务器通讯录列表转换为以联系人ID为键的Map
	 * @param serversContactsModels
	 * @return
	 */
	private Map<String, ServersContactsModel> ChangeServerContactListToMap(List<ServersContactsModel> serversContactsModels){
		Map<String, ServersContactsModel> serversContactsModelMap = new HashMap<>();
		if(serversContactsModels == null || serversContactsModels.size() == 0){
			return serversContactsModelMap;
		}
		for(int i = 0; i < serversContactsModels.size(); i ++){
			// When two server entries share a contact id, the later one wins.
			serversContactsModelMap.put(serversContactsModels.get(i).getContactId(), serversContactsModels.get(i));
		}
		return serversContactsModelMap;
	}

	/**
	 * 比较服务器与本地通讯录，得出新增、修改和删除的联系人
	 * @param serversContactsMap
	 * @param mctContactsMap
	 * @return
	 */
	private ServerContactsChangeModel getServerContactChange(Map<String, ServersContactsModel> serversContactsMap, Map<String, MCTContacts> mctContactsMap){
		// Example: server {A ts 5, B ts 3} and local {A ts 4, C ts 1} give A as changed (4 < 5), B
		// as added and C as deleted. A local timestamp equal to or newer than the server's marks
		// nothing.
		ServerContactsChangeModel serverContactsChangeModel = new ServerContactsChangeModel();
		Iterator<Map.Entry<String, ServersContactsModel>> newContactIterator = serversContactsMap.entrySet().iterator();
		while(newContactIterator.hasNext()){
			Map.Entry<String, ServersContactsModel> entry = newContactIterator.next();
			String newContactId = entry.getKey();
			ServersContactsModel serversContactsModel = entry.getValue();

			if(mctContactsMap.containsKey(newContactId)){
				if(mctContactsMap.get(newContactId).getTimestamp() < serversContactsModel.getTimestamp()){
					serverContactsChangeModel.getChangedContacts().add(serversContactsModel);
				}
				// Removing each match leaves only local rows with no server counterpart, and the
				// loop below reports these as deleted.
				mctContactsMap.remove(newContactId);
			} else {
				serverContactsChangeModel.getAddedContacts().add(serversContactsModel);
			}
		}

		Iterator<Map.Entry<String, MCTContacts>> oldIterator = mctContactsMap.entrySet().iterator();
		while(oldIterator.hasNext()){
			Map.Entry<String, MCTContacts> entry = oldIterator.next();
			MCTContacts mctContacts = entry.getValue();
			serverContactsChangeModel.getDeletedContacts().add(mctContacts);
		}
		return serverContactsChangeModel;
	}
}
