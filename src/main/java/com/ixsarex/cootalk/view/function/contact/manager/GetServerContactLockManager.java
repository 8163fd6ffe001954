/*
 * Guards the server contact sync with a lock that expires after three hours. lockSaveServerContact
 * grants the lock unless it is already held and younger than the timeout, and returns the acquire
 * time as a token, or 0 when refused. releaseSaveServerContact with that token backdates the lock
 * so it counts as expired. A separate flag with a five-minute window tracks manual fetches.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import com.ixsarex.cootalk.utils.LogCatUtil;

public class GetServerContactLockManager {
	private static GetServerContactLockManager instance;
	private long lastContactSyncTime;
	private boolean isSyncContact = false;
	/**
	 * 3 × 60 × 60 × 1000 = 10,800,000 ms, which is three hours.
	 */
	private static final long timeOut = 3 * 60 * 60 * 1000;
	
	private long lastManualContactSyncTime;
	private boolean manualSyncContact = false;//手动获取通讯录锁
	/**
	 * 5 × 60 × 1000 = 300,000 ms, which is five minutes.
	 */
	private static final long ManualContactSyncTimeOut = 5 * 60 * 1000;
	public static GetServerContactLockManager getInstance() {
		if (instance == null) {
			instance = new GetServerContactLockManager();
		}
		return instance;
	}

	public synchronized long lockSaveServerContact() {
		Long time = System.currentTimeMillis() - lastContactSyncTime;
		if(isSyncContact && time <= timeOut){
			LogCatUtil.e("isSyncContact", "isCheckChange------" + 0);
			return 0;
		}else {
			// This stamps lastContactSyncTime with the current time, so the returned token is the
			// new acquire time, not the previous one.
			setCheckChange(true);
			LogCatUtil.e("isSyncContact", "isCheckChange------" + lastContactSyncTime);
			return lastContactSyncTime;
		}
	}

	protected synchronized void setCheckChange(boolean isCheckChange) {
		this.isSyncContact = isCheckChange;
		lastContactSyncTime = System.currentTimeMillis();
	}

	public synchronized void releaseSaveServerContact(long contactSyncTime) {
		// A token from an earlier holder no longer matches, so it cannot release a lock taken
		// later.
		if( contactSyncTime == lastContactSyncTime){
			// Backdating by timeOut + 1 makes the next elapsed check exceed the timeout, so the
			// lock is granted again even though isSyncContact stays true.
			lastContactSyncTime = System.currentTimeMillis() - timeOut - 1;
			LogCatUtil.e("isSyncContact", "releaseCheckChange------" + contactSyncTime);
		}
	}
	public synchronized void releaseServerContact() {
			lastContactSyncTime = System.currentTimeMillis() - timeOut - 1;
			isSyncContact = false;
	}
	
	//手动获取通讯录锁
	public synchronized boolean getManualSyncContact() {
		Long time = System.currentTimeMillis() - lastManualContactSyncTime;
		if(manualSyncContact && time <= ManualContactSyncTimeOut){
			LogCatUtil.e("isSyncContact", "isCheckChange------" + 0);
			return true;
		}else {
			return false;
		}
	}
	public synchronized void setManualSyncContact(boolean isSyncContact) {
		this.manualSyncContact = isSyncContact;
		this.lastManualContactSyncTime = System.currentTimeMillis();
	}
}
