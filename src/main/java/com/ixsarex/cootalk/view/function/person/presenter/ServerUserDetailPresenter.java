/*
 * Handles the user actions of a user detail screen: opening a chat, inviting a local contact,
 * adding a user as a friend, dialing one of several numbers, editing or deleting a contact or
 * friend, and switching a friend in or out of the blacklist. Each public method builds an
 * AlertView action sheet or a request, and the chosen item calls a private step. That step then
 * calls the contact managers, the database or HttpRequest. All work goes through the single
 * ServerUserDetailActivity passed in, which serves as the Context and receives progress, finish
 * and navigation calls. Dialog methods only chain to other dialogs or to the delete and blacklist
 * steps.
 */
package com.ixsarex.cootalk.view.function.person.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewItemInfo;
import com.bigkoo.alertview.OnItemClickListener;
import com.almefen.tools.Utils;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;
import com.ixsarex.cootalk.model.InviteModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.ModifyServerContactInfoActivity;
import com.ixsarex.cootalk.view.function.contact.manager.ContactManagement;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendManager;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter tied to one ServerUserDetailActivity; it keeps no state beyond that reference, so each
 * call works only from its arguments and the session cache.
 */
public class ServerUserDetailPresenter {
	/**
	 * Callback handed through to NewFriendManager.addCooTalkToFriend; this class itself only calls
	 * onFailed, with code -1, when addFriend receives a null sort model.
	 */
	public interface AddUserSuccessListener {
		void addSuccess(List<String> serverContactIds);
		void onFailed(int code);
	}
	
	/**
	 * Used both as the Android Context for resources, toasts and dialogs, and for screen-specific
	 * calls such as showInvitedPage, showProgressDialog, setReleaseContactID and finish.
	 */
	private ServerUserDetailActivity context;
	
	public ServerUserDetailPresenter(ServerUserDetailActivity context) {
		this.context = context;
	}
	
	/**
	 * 获取用户的个人详细信息，为空时返回“未填写”
	 * @param detail
	 * @return
	 */
	public String getUserDetailContent(String detail) {
		return TextUtils.isEmpty(detail) ? context.getResources().getString(R.string.presenter_not_filled) : detail;
	}

	/**
	 * A null profile does nothing. Otherwise the chat target is built from the numeric cid turned
	 * into a string plus the phone number, and passed to ChatActivity under the key "target".
	 */
	public void showSendMessagePage(UserProfileInfo userProfileInfo) {
		if (userProfileInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("target", Target.obtain(String.valueOf(userProfileInfo.getCid()), userProfileInfo.getTelNo(), ChatType.CHAT));
			ScreenSwitch.switchActivity(context, ChatActivity.class, bundle);
		}
	}
	
	/**
	 * 邀请好友
	 * @param sortModel
	 */
	
	public void inviteMyFriend(ContactSortModel sortModel) {
		// A null model sends nothing, and so does a model whose phone list is empty, because the
		// size check below blocks the request.
		if (sortModel != null) {
			List<InviteModel> inviteModels = new ArrayList<InviteModel>();
			List<Phone> phones = sortModel.getPhoneList();
			// One InviteModel per phone number, each carrying the same display name; a contact
			// with two numbers gives two entries that differ only in the number.
			for (Phone phone : phones) {
				InviteModel inviteModel = new InviteModel();
				inviteModel.setPhoneNumber(phone.getPhoneno());
				inviteModel.setName(sortModel.getDisplayName());
				inviteModels.add(inviteModel);
			}
			UserProfileInfo myInfo = SessionCache.getInstance().getMyselfUserInfo();
			if (inviteModels.size() > 0)
				inviteFriendRequest(myInfo, inviteModels);
		}
	}
	
	/**
	 * The inviter is the current session user, not the contact being invited.
	 */
	private void inviteFriendRequest(UserProfileInfo userProfileInfo, List<InviteModel> inviteModels) {
		// Prefers the remark nick and falls back to the plain nick only when the remark is null or
		// empty.
		String inviterName = TextUtils.isEmpty(userProfileInfo.getRemarkNick()) ? userProfileInfo.getNick() : userProfileInfo.getRemarkNick();
		RequestVo requestVo = CooTalkServiceFactory.getInstance().getContactService().inviteContact(userProfileInfo.getTelNo() , inviterName , inviteModels);
		// No listener is passed, so the success toast and the invited page below appear right
		// after the request is dispatched, whatever the server answers.
		HttpRequest.getInstance().getDataFromServer(requestVo);
		ToastUtil.getInstance(context).showToast(context.getResources().getString(R.string.activity_add_friends_invite_success));
		context.showInvitedPage();
	}
	
	
	/**
	 * 添加CooTalk用户到通讯录
	 * 
	 * @param userProfileInfo
	 * @param addUserSuccessListener
	 */
	public void addFriend(UserProfileInfo userProfileInfo, AddUserSuccessListener addUserSuccessListener) {
		// With a null profile nothing happens and the listener is never called, unlike the other
		// overload.
		if (userProfileInfo != null) {
			MCTContacts mctContacts = null;
			ContactSortModel contactSortModel;
			// The local contact row is looked up only when the profile carries a contacts id. If
			// there is no id or no matching row, the model is built from the profile itself;
			// otherwise it is built from the stored row.
			if (!TextUtils.isEmpty(userProfileInfo.getContactsId()))
				 mctContacts = Database.Tables.TABLE_MCT_CONTACTS.queryByKey(userProfileInfo.getContactsId());
			if (mctContacts == null)
				contactSortModel = ContactModelManager.getInstance().changeProfileInfoToSortModel(userProfileInfo);
			else
				contactSortModel = ContactModelManager.getInstance().changeMCTContactToContactModel(mctContacts) ;
			NewFriendManager newFriend = new NewFriendManager();
			newFriend.addCooTalkToFriend(context, contactSortModel, userProfileInfo.getCid(), addUserSuccessListener);
		}
	}
	
	/**
	 * Unlike the profile overload, this one reports a null model to the listener as onFailed(-1)
	 * before returning.
	 */
	public void addFriend(ContactSortModel sortModel, long cooTalkId, AddUserSuccessListener addUserSuccessListener) {
		if (sortModel == null) {
			addUserSuccessListener.onFailed(-1);
			return;
		}
		// Clears the server contact id on the given model, which changes the caller's object,
		// before it is handed to NewFriendManager.
		sortModel.setServersCId("");
		NewFriendManager newFriend = new NewFriendManager();
		newFriend.addCooTalkToFriend(context, sortModel, cooTalkId, addUserSuccessListener);
	}
	
	/**
	 * 显示拨打电话的弹窗
	 * 
	 * @param phoneList
	 */
	public void showCallPhoneDialog(final String phoneList[]) {
		// Null or empty arrays do nothing, a single number is dialed straight away, and two or
		// more show an action sheet of the numbers.
		if (phoneList != null && phoneList.length > 0) {
			if (phoneList.length == 1)
				Utils.callOne(context, phoneList[0]);
			else {
				new AlertView(context.getResources().getString(R.string.activity_user_detail_choose_phone), null, 
						context.getResources().getString(R.string.cancel), null, phoneList, context, AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						// Position -1 is skipped; any other position indexes straight into the
						// same array that labels the sheet, so the dialed number matches the
						// tapped row.
						if (position != -1)
							Utils.callOne(context, phoneList[position]);
					}
				}).show();
			}
		}
		
	}
	
	/**
	 * Same flow as the array version, but it dials each item's content; this AlertView constructor
	 * takes the listener before the style.
	 */
	public void showCallPhoneDialog(final List<AlertViewItemInfo> phoneList) {
		if (phoneList != null && phoneList.size() > 0) {
			if (phoneList.size() == 1)
				Utils.callOne(context, phoneList.get(0).getContent());
			else {
				new AlertView(context.getResources().getString(R.string.activity_user_detail_choose_phone), null, 
						context.getResources().getString(R.string.cancel), null, phoneList, context, new com.bigkoo.alertview.OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						if (position != -1)
							Utils.callOne(context, phoneList.get(position).getContent());
					}
				}, AlertView.Style.ActionSheet).show();
			}
		}
	}
	
	public void showCallPhoneDialog(String phoneJson, String telNo) {
		// The JSON list wins over telNo. telNo is dialed only when the JSON is null or empty, so
		// JSON that parses to no phones dials nothing.
		if (!TextUtils.isEmpty(phoneJson)) {
			final List<Phone> phones = ContactJsonUtil.getInstance().changePhoneJsonToPhoneList(phoneJson);
			if (phones != null && phones.size() > 0) {
				if (phones.size() == 1)
					Utils.callOne(context, phones.get(0).getPhoneno());
				else {
					// Builds the sheet labels in the same order as phones, so a tapped position
					// can be read back from phones directly.
					String[] phoneNumber = new String[phones.size()];
					for (int i = 0; i < phones.size(); i++) {
						phoneNumber[i] = phones.get(i).getPhoneno();
					}
					new AlertView(context.getResources().getString(R.string.activity_user_detail_choose_phone), null, 
							context.getResources().getString(R.string.cancel), null, phoneNumber, context, AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
						@Override
						public void onItemClick(Object o, int position) {
							if (position != -1)
								Utils.callOne(context, phones.get(position).getPhoneno());
						}
					}).show();
				}
			}
		} else  if (!TextUtils.isEmpty(telNo)) {
			Utils.callOne(context, telNo);
		}
	}
	
	/**
	 * Action sheet with two items: position 0 opens the modify screen and position 1 asks to
	 * confirm deletion of the local contact.
	 */
	public void showEditContactDialog(final ContactSortModel sortModel, final Target target, final String serverContactID, final ArrayList<String> phoneList) {
		AlertView alertView = new AlertView(null, null, context.getResources().getString(R.string.cancel),
				null, new String[] {context.getResources().getString(R.string.activity_user_detail_menu_modify), context.getResources().getString(R.string.activity_user_detail_delete_contact)},
				context, AlertView.Style.ActionSheet, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						switch (position) {
						case 0:
							Intent intent = new Intent();
							intent.setClass(context, ModifyServerContactInfoActivity.class);
							intent.putExtra("target", target);
							intent.putExtra("server_contact_id", serverContactID);
							intent.putExtra("server_contact_user_info", sortModel);
							intent.putStringArrayListExtra("display_phone_list", phoneList);
							// Started for a result with request code UPDATE_All, and it carries
							// the sort model as an extra, which the friend variant below does not.
							context.startActivityForResult(intent, ServerUserDetailActivity.UPDATE_All);
							// Called before finish so the activity is told not to release the
							// contact id while it closes.
							context.setReleaseContactID(false);
							context.finish();
							break;
						case 1:
							whetherDeleteContactDialog(sortModel);
							break;
						default:
							break;
						}
					}
				});
		if (alertView.isShowing()) {
			alertView.dismiss();
		}
		alertView.setOutAnimDuration(100);
		alertView.show();
	}
	
	/**
	 * Only the single confirm button, at position 0, goes on to delete; cancel and other positions
	 * do nothing.
	 */
	public void whetherDeleteContactDialog(final ContactSortModel sortModel) {
		new AlertView(
				context.getResources().getString(R.string.activity_user_detail_delete_contact_whether),
						null,
						context.getResources().getString(R.string.cancel),
						new String[] { context.getResources().getString(R.string.ensure) },
				null,
				context,
				AlertView.Style.ActionSheet, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						switch (position) {
						case 0:
							deleteFriend(sortModel);
							break;
						default:
							break;
						}
					}
				}).show();
	}
	
	/**
	 * 好友设置界面的弹出框
	 * 
	 * @param userProfileInfo
	 */
	public void showFriendEditDialog(final UserProfileInfo userProfileInfo, final Target target, final String serverContactID, final ArrayList<String> phoneList) {
		AlertView alertView = new AlertView(null, null, context.getResources().getString(R.string.cancel),
				null, new String[] {context.getResources().getString(R.string.activity_user_detail_menu_modify), context.getResources().getString(R.string.activity_user_detail_delete_friend)},
				context, AlertView.Style.ActionSheet, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						switch (position) {
						case 0:
							Intent intent = new Intent();
							intent.setClass(context, ModifyServerContactInfoActivity.class);
							intent.putExtra("target", target);
							intent.putExtra("server_contact_id", serverContactID);
							intent.putStringArrayListExtra("display_phone_list", phoneList);
							// Started without a result code and without a sort model extra, unlike
							// showEditContactDialog.
							context.startActivity(intent);
							context.setReleaseContactID(false);
							context.finish();
							break;
						case 1:
							showDeleteFriendDialog(userProfileInfo, serverContactID);
							break;
						case 2:
							// toggle between "200" (normal) and "201" (blacklisted)
							String status = userProfileInfo.getStatus();
							// A null or empty status counts as friend, so for example an empty
							// status becomes blacklist and leads to the add-to-blacklist
							// confirmation.
							if (TextUtils.isEmpty(status))
								status = UserProfileInfo.STATUS_FRIEND;
							if (UserProfileInfo.STATUS_FRIEND.equals(status))
								status = UserProfileInfo.STATUS_BLACKLIST;
							else
								status = UserProfileInfo.STATUS_FRIEND;
							showAddBackListDialog(userProfileInfo, status);
							break;
						default:
							break;
						}
					}
				});
		if (alertView.isShowing()) {
			alertView.dismiss();
		}
		alertView.setOutAnimDuration(100);
		alertView.show();
	}
	
	/**
	 * status is the status to move to, not the current one. The default title and button text
	 * describe removal, and they are swapped for the add wording with the standard confirm label
	 * only when the target is blacklist.
	 */
	private void showAddBackListDialog(final UserProfileInfo userProfileInfo, final String status) {
		String title = "确定将该用户移除黑名单";
		String tips = "取消黑名单";
		if (UserProfileInfo.STATUS_BLACKLIST.equals(status)) {
			title = "确定将该用户加入黑名单";
			tips = context.getResources().getString(R.string.ensure);
		}
		new AlertView(title,
				null,
				context.getResources().getString(R.string.cancel),
				null,
				new String[] { tips },
				context,
				AlertView.Style.ActionSheet, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						switch (position) {
						case 0:
							// The request pairs the logged-in user's id from the session cache
							// with the profile's cid.
							long userId = SessionCache.getInstance().getUserId();
							addBlackList(userId, userProfileInfo, status);
							break;
						case 1:
							ToastUtil.getInstance(context).showToast(context.getResources().getString(R.string.cancel));
							break;
						default:
							break;
						}
					}
				}).show();
	}
	
	/**
	 * Confirming at position 0 starts the delete; nothing else is acted on.
	 */
	public void showDeleteFriendDialog(final UserProfileInfo userProfileInfo, final String serverContactID) {
		new AlertView(
				context.getResources().getString(R.string.activity_user_detail_delete_title),
				context.getResources().getString(R.string.activity_user_detail_delete_message),
				context.getResources().getString(R.string.cancel),
				new String[] { context.getResources().getString(R.string.ensure) },
				null,
				context,
				AlertView.Style.ActionSheet, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						switch (position) {
						case 0:
							deleteFriend(userProfileInfo, serverContactID);
							break;
						default:
							break;
						}
					}
				}).show();
	}

	/**
	 * Resolves the server contact ID before deleting. An explicit serverContactID wins; otherwise
	 * an ID already on the profile is kept; otherwise the server-contact row is looked up by
	 * CooTalk uid. If that lookup fails, the dialog is closed and the method returns early.
	 */
	private void deleteFriend(UserProfileInfo userProfileInfo, String serverContactID) {
		// The progress dialog opens first, and the early return below must close it itself,
		// because no later step runs on that path.
		context.showProgressDialog();
		// Stays empty unless the server-contact lookup below runs, so a local row id can be set on
		// the model only from that branch.
		String contactId = "";
		if (!TextUtils.isEmpty(serverContactID))
			userProfileInfo.setContactsId(serverContactID);
		else if (TextUtils.isEmpty(userProfileInfo.getContactsId())){
			MCTContacts mctContacts = Database.Tables.TABLE_MCT_CONTACTS.queryByCooTalkUidFromServerContact(String.valueOf(userProfileInfo.getCid()));
			if (mctContacts == null) {
				context.dismissProgressDialog();
				ToastUtil.getInstance(context).showToast(context.getResources().getString(R.string.activity_user_detail_find_user_id_error));
				return ;
			}
			// Writes the resolved id back onto the caller's profile before the model is built from
			// it.
			userProfileInfo.setContactsId(mctContacts.getServersContactId());
			contactId = mctContacts.getContactId();
		}
		ContactSortModel sortModel = new ContactSortModel();
		sortModel.setCooTalkId(String.valueOf(userProfileInfo.getCid()));
		sortModel.setServersCId(userProfileInfo.getContactsId());
		// Guarded so that Long.parseLong only sees an all-digit id and the _ID is left unset
		// otherwise.
		if (PublicUtil.getInstance().isAllNuber(contactId))
			sortModel.set_ID(Long.parseLong(contactId));
		// Only the CooTalk id, the server contact id and possibly the local _ID are set, which is
		// all this delete path passes on.
		ContactManagement.getInstance().deleteContactFromApp(sortModel);
	}
	
	private void deleteFriend(ContactSortModel sortModel) {
		// No id resolution here; the model from the contact screen is passed through as is after
		// the progress dialog opens.
		context.showProgressDialog();
		ContactManagement.getInstance().deleteContactFromApp(sortModel);
	}
	
	private void addBlackList(long myCID, final UserProfileInfo userProfileInfo, final String status) {
		// status is sent as given, so the server call and the local update below both use the
		// target status chosen in the dialog.
		RequestVo requestVo = CooTalkServiceFactory.getInstance().getFriendService().addBlackList(myCID, userProfileInfo.getCid(), status);
		HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
			@Override
			public void onSucceed(HttpRequestBean requestBean) {
				// Only the SUCCESS result code changes the profile. The new status is set on it
				// and then saved, so the database keeps the same status the server accepted.
				if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()) {
					userProfileInfo.setStatus(status);
					ContactSaveManager.getInstance().insertCooTalkUserInfoToDatabase(userProfileInfo);
					LogCatUtil.d("resultMsg", requestBean.getResultMsg());
					ToastUtil.getInstance(context).showToast(context.getResources().getString(R.string.activity_person_update_success));
				} else {
					// The failure toast text is picked by comparing the target status with
					// STATUS_FRIEND, and the server message is appended.
					if (UserProfileInfo.STATUS_FRIEND.equals(status))
						ToastUtil.getInstance(context).showToast("加入黑名单失败" + requestBean.getResultMsg());
					else
						ToastUtil.getInstance(context).showToast("取消黑名单失败" + requestBean.getResultMsg());
				}
			}

			@Override
			public void onFailed(int failCode) {
				// Network-level failure shows the same status-based text but has no server message
				// to add.
				if (UserProfileInfo.STATUS_FRIEND.equals(status))
					ToastUtil.getInstance(context).showToast("加入黑名单失败");
				else
					ToastUtil.getInstance(context).showToast("取消黑名单失败");
			}
		};
		HttpRequest rm = HttpRequest.getInstance();
		// This overload takes the activity and a listener, unlike the fire-and-forget call used
		// for invitations.
		rm.getDataFromServer(context, requestVo, callback);
	}
	
}
