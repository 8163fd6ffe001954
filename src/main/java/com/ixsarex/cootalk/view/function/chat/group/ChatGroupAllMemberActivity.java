/*
 * Shows every member of a group chat in a vertical list. The members are read once from the group
 * cache, using the Target passed in the launching intent. initView reads the "isAt" flag and the
 * target, then builds the list through initGroupMemberList and setContactList. Each row shows a
 * display name, an avatar, a phone number and a friend marker. Tapping a row returns the shown
 * name to the caller with RESULT_OK when isAt is true, and opens that member's profile screen
 * otherwise.
 */
package com.ixsarex.cootalk.view.function.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.List;

public class ChatGroupAllMemberActivity extends BaseActivity  {

	private Target target;
	private RecyclerView rv_contact;
	private boolean isAt;

	@Override
	protected void onCreate(Bundle savepartInstance) {
		super.onCreate(savepartInstance);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setMyContentView() {
		// Fresco is initialised before the layout is inflated, and only if nothing has initialised
		// it already.
		if (!Fresco.hasBeenInitialized()) Fresco.initialize(this);
		setContentView(R.layout.activity_chat_group_show_all_member);
	}

	@Override
	protected void initView() {
		rv_contact = (RecyclerView) findViewById(R.id.group_member_list);
		// isAt decides what a row tap does; the default false means opening the member's profile.
		isAt = getIntent().getBooleanExtra("isAt", false);
		rv_contact.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// The target has to be read before initGroupMemberList, which passes it to the cache
		// lookup.
		target = getIntent().getParcelableExtra("target");
		initGroupMemberList(target);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initIxsarexBar() {
		super.initIxsarexBar();
		ixsarexBar.setText(getString(R.string.activity_chat_group_detail_friend_number));
	}

	/**
	 * 设置联系人列表
	 * @param memberList
	 */
	public void setContactList(final List<GroupMember> memberList) {
		// The adapter reads memberList directly, so the item count and positions come from that
		// list.
		rv_contact.setAdapter(new RecyclerView.Adapter<ContactViewHolder>() {
			@Override
			public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new ContactViewHolder(ChatGroupAllMemberActivity.this,
						LayoutInflater.from(ChatGroupAllMemberActivity.this).inflate(R.layout.item_allmembers_activity, parent, false));
			}

			@Override
			public void onBindViewHolder(final ContactViewHolder holder, int position) {
				final GroupMember groupMember = memberList.get(position);
				// The local contact name is preferred, and the member's remark is used when the
				// lookup gives null or an empty string.
				String name = ContactCache.getInstance().getContactSortModeNameByTel(groupMember.getUserTelNum());
				if (!TextUtils.isEmpty(name)) {
					holder.tv_name.setText(name);
				} else {
					holder.tv_name.setText(groupMember.getRemark());
				}
				Target target = Target.obtain(groupMember.getUserUid(), groupMember.getUserTelNum(), ChatType.CHAT);
				InfoCache.LazyUserInfo lazyUserInfo = InfoCache.getInstance().getLazyUserInfo(target);
				lazyUserInfo.setAvatar(holder.siv_avatar);
				// Only a leading "00" is replaced: "0044123" is shown as "+44123", and a number
				// without that prefix is shown unchanged.
				holder.tv_telephone.setText(groupMember.getUserTelNum().replaceFirst("^00", "+"));
				UserProfileInfo userInfo = InfoCache.getInstance().getUserInfo(target);
				// The friend tag appears only when a cached profile exists and marks the member as
				// a friend; a missing profile hides it.
				if (userInfo == null || !userInfo.isFriend()) {
					holder.iv_tag.setVisibility(View.GONE);
				} else {
					holder.iv_tag.setVisibility(View.VISIBLE);
				}
				holder.rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isAt) {
							// The row's current text is returned, so the caller receives whichever
							// of the contact name or the remark was bound.
							String name = holder.tv_name.getText().toString();
							setResult(RESULT_OK, new Intent().putExtra("name", name));
							finish();
						} else {
							toUserInfoActivity(groupMember);
						}
					}
				});
			}

			@Override
			public int getItemCount() {
				return memberList.size();
			}
		});
	}

	@Override
	protected void actionBarRightOnclick() {
		super.actionBarRightOnclick();
	}

	@Override
	protected void actionBarLeftOnclick() {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**从缓存获取所有群成员，用于生成联系人列表**/
	private void initGroupMemberList(Target target) {
		List<GroupMember> groupList = GroupCache.getInstance().getMemberList(target);
		setContactList(groupList);
	}

	/**转到用户信息界面**/
	public void toUserInfoActivity(GroupMember groupMember) {
		if (groupMember != null){
			Target target = Target.obtain(groupMember.getUserUid(), groupMember.getUserTelNum(), ChatType.CHAT);
			Intent intent = new Intent();
			intent.setClass(this, ServerUserDetailActivity.class);
			intent.putExtra("target", target);
			startActivity(intent);
		}
	}
}
