/*
 * Receives CagDelay results posted by ping tasks and acts on them. Type 0 results are gathered
 * until the expected count arrives. The handler then picks the fastest usable CAG and moves it to
 * index 1 of the cached server list, then logs in again with the stored account. A type 1 result
 * with a positive delay reorders the cache in the same way for that single CAG and logs in.
 * Callers must call setCount before or during a type 0 batch, since count 0 means no batch is
 * evaluated.
 */
package com.normetix.pjsip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normetix.api.SipManager;
import com.normetix.models.Cag6000;
import com.normetix.models.CagDelay;
import com.normetix.utils.Log;
import com.normetix.utils.SipCacheManager;

import java.util.ArrayList;
import java.util.List;

public class CagdelayHandler extends Handler {
	private static final String THIS_FILE = SipManager.LOG_FIRLERT_FLAG
			+ "CagdelayHandler";
	/**
	 * Holds type 0 results until their number equals count.
	 */
	private List<CagDelay> list = new ArrayList<CagDelay>();
	private int count;
	private PjSipService pjService;

	public CagdelayHandler(PjSipService pjService) {
		this.pjService = pjService;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		Bundle b=msg.getData();
		CagDelay cagdelay = (CagDelay) b.getSerializable("cagdelay");
		if (cagdelay.getMsgType() == 0) {
			list.add(cagdelay);

			// When count is 0, results only accumulate and are never evaluated.
			if (count > 0 && list.size() == count) {

				// 找出延迟最小且可用的CAG
				CagDelay min = list.get(0);
				// A later entry qualifies only if its delay is not -1 and its state is not 2. It
				// replaces min when min is unusable or slower. For delays [-1, 30, 20], min
				// becomes 30, then 20. Entry 0 is never checked here.
				for (int i = 1; i < list.size(); i++) {

					if (min != null && list.get(i) != null
							&& list.get(i).getDelay() != -1
							&& list.get(i).getLastRegState() != 2) {
						if (min.getDelay() == -1
								|| min.getLastRegState() == 2
								|| min.getDelay() > list.get(i).getDelay()) {
							min = list.get(i);
						}
					}
				}
				String voipAccount = this.pjService.service.getPrefs()
						.getPreferenceStringValue("VOIP_ACCOUNTS");
				String password = this.pjService.service.getPrefs()
						.getPreferenceStringValue("VOIP_PASSWORD");

				// Re-login needs a non-blank account and password and a chosen CAG with positive
				// delay and state other than 2. Otherwise the batch is simply discarded.
				if (voipAccount != null && !"".equals(voipAccount.trim())
						&& password != null && !"".equals(password.trim())
						&& min != null && min.getDelay() > 0
						&& min.getLastRegState() != 2) {
					List<Cag6000> caglist = SipCacheManager.getInstance()
							.getSipServers();
					if (caglist != null && caglist.size() > 0) {

						// 找到相同ip地址的对象的位置
						int location = -1;
						// Only the last matching index is kept, so if the address appears twice,
						// only that last copy is removed.
						for (int i = 0; i < caglist.size(); i++) {

							if (min.getCagAddr().equals(
									caglist.get(i).getCagAddr())) {
								location = i;
							}
						}
						// 移除相同地址的原来对象
						if (location >= 0) {
							caglist.remove(location);
						}
						// The new entry's lastRegState is the default 0.
						Cag6000 cag6000 = new Cag6000();
						cag6000.setCagAddr(min.getCagAddr());
						// Inserted at index 1 (index 0 if the list is empty), so whatever is at index 0 stays first.
						caglist.add(Math.min(1, caglist.size()), cag6000);
						SipCacheManager.getInstance().setSipServers(caglist);
					}

					Log.d(THIS_FILE, "change cagAddr ,register ICP>>>>>>>>>>>>");
					this.pjService.icpLogin(voipAccount, password,
							SipManager.getServerIP(), false);

				}

				// 清空list数据
				list.clear();
				// After a batch, count must be set again; otherwise later results pile up
				// unevaluated.
				count = 0;

			}
		} else if (cagdelay.getMsgType() == 1) {

			// A failed ping (-1) or zero delay leaves the cache and login untouched.
			if (cagdelay.getDelay() > 0) {
				String voipAccount = this.pjService.service.getPrefs()
						.getPreferenceStringValue("VOIP_ACCOUNTS");
				String password = this.pjService.service.getPrefs()
						.getPreferenceStringValue("VOIP_PASSWORD");

				if (voipAccount != null && !"".equals(voipAccount.trim())
						&& password != null && !"".equals(password.trim())) {
					List<Cag6000> caglist = SipCacheManager.getInstance()
							.getSipServers();
					if (caglist != null && caglist.size() > 0) {

						// 找到相同ip地址的对象的位置
						int location = -1;
						for (int i = 0; i < caglist.size(); i++) {

							if (cagdelay.getCagAddr().equals(
									caglist.get(i).getCagAddr())) {
								location = i;
							}
						}
						// 移除相同地址的原来对象
						if (location >= 0) {
							caglist.remove(location);
						}
						Cag6000 cag6000 = new Cag6000();
						cag6000.setCagAddr(cagdelay.getCagAddr());
						// Same placement as the batch path: index 1, or index 0 when the list is
						// empty.
						caglist.add(Math.min(1, caglist.size()), cag6000);
						SipCacheManager.getInstance().setSipServers(caglist);
					}
					SipCacheManager.getInstance().getSipServers().clear();
					Log.d(THIS_FILE, "set first cagAddr ,register ICP>>>>>>>>>>>>");
					this.pjService.icpLogin(voipAccount, password,
							SipManager.getServerIP(), false);
				}

			}

		}

	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<CagDelay> getList() {
		return list;
	}

	/**
	 * Replaces the accumulator; pending results in the old list are not carried over.
	 */
	public void setList(List<CagDelay> list) {
		this.list = list;
	}

}
