/*
 * Lets the user pick where to send a forwarded message or a business card, showing one of three
 * lists in a single RecyclerView. The ForwardMessagePresenter created in onCreate gets each
 * lifecycle call and each row click. Clicks ask it either to switch lists through toList or to
 * send through forward with the chosen Target. Each of setChatList, setFriendList and setGroupList
 * replaces the adapter and records the shown list in now. onBackPressed reads now together with
 * mode to decide whether back returns to the chat list or closes the screen. rv_list is only
 * assigned in initView, so those setters need initView to have run first.
 */
package com.ixsarex.cootalk.view.function.forward;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.presenter.ForwardMessagePresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.List;


public class ForwardMessageActivity extends BaseActivity {

	public static final int SUCCEED = 1;

	public enum ActivityMode {FORWARD, BUSINESS_CARD}
	/**
	 * Set through setMode; while it is null, neither branch of onBackPressed runs and a back press
	 * is ignored.
	 */
	public ActivityMode mode;
	public enum ActivityStatus {CHAT_LIST, FRIEND_LIST, GROUP_LIST}
	/**
	 * Tells which list the adapter is showing; each set*List method writes it before swapping the
	 * adapter.
	 */
	public ActivityStatus now;

	private RecyclerView rv_list;
	private ForwardMessagePresenter presenter;

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_forward_message);
	}

	@Override
	protected void initView() {
		rv_list = (RecyclerView) findViewById(R.id.list);
		rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		setTitleBar(ContextUtils.getInstance().getResourcesString(R.string.activity_forward_message_select));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new ForwardMessagePresenter(this);
		presenter.onCreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		presenter.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.onDestroy();
		firstWord = Character.MIN_VALUE;
	}

	@Override
	public void onBackPressed() {
		// In forward mode, back steps from the friend or group list to the chat list, and only
		// leaves the activity from the chat list; business card mode always leaves.
		if(mode == ActivityMode.FORWARD) {
			switch (now) {
				case CHAT_LIST: super.onBackPressed(); break;
				case FRIEND_LIST:
				case GROUP_LIST:
					presenter.toList(ActivityStatus.CHAT_LIST);
					break;
			}
		} else if (mode == ActivityMode.BUSINESS_CARD) {
			super.onBackPressed();
		}
	}

	public void setMode(ActivityMode mode) {
		this.mode = mode;
	}

	/**
	 * Shows two fixed rows, friend list and group list, followed by one row per entry of list, so
	 * a map with 3 chats gives 5 rows. Positions from 2 up map to list.keyAt(position - 2), so
	 * position 4 reads keyAt(2).
	 */
	public void setChatList(final OrderMap<Target, Chat> list) {
		now = ActivityStatus.CHAT_LIST;
		rv_list.setAdapter(new RecyclerView.Adapter<ForwardMessageHolder>() {
			// Number of fixed rows before the chat entries; every index into list subtracts it.
			private static final int ITEM_NUM = 2;
			@Override
			public ForwardMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new ForwardMessageHolder(LayoutInflater.from(ForwardMessageActivity.this).inflate(R.layout.item_forward_message, parent, false));
			}

			@Override
			public void onBindViewHolder(ForwardMessageHolder holder, final int position) {
				switch (position) {
					case 0:
						holder.tv_name.setText(R.string.activity_forward_message_friend_list);
						holder.siv_avatar.setImageResource(R.drawable.friend_head_gongzhonghao);
						holder.tag.setVisibility(View.GONE);
						break;
					case 1:
						holder.tv_name.setText(R.string.activity_forward_message_group_list);
						holder.siv_avatar.setImageResource(R.drawable.friend_head_group);
						holder.tag.setVisibility(View.GONE);
						break;
					default:
						// only the first chat entry shows the section tag
						if(position == ITEM_NUM) {
							holder.tag.setVisibility(View.VISIBLE);
						} else {
							holder.tag.setVisibility(View.GONE);
						}
						final Target target = list.keyAt(position - ITEM_NUM);
						switch (target.getChatType()) {
							case CHAT:
								// The default avatar is set first so a recycled row never keeps
								// the previous chat's picture when this user has no cached
								// picture.
								holder.siv_avatar.setImageResource(R.drawable.default_user_avatar);
								UserProfileInfo userProfileInfo = InfoCache.getInstance().getUserInfo(target);
								if (userProfileInfo != null && !TextUtils.isEmpty(userProfileInfo.getPicture())) {
									String path = userProfileInfo.getPicture();
									holder.siv_avatar.setAvatarImageURI(path, R.drawable.default_user_avatar);
								}

								InfoCache.getInstance().getLazyUserInfo(target).setName(holder.tv_name);
								break;
							case GROUP_CHAT:
								InfoCache.getInstance().getLazyGroupInfo(target).setAvatar(holder.siv_avatar);
								InfoCache.getInstance().getLazyGroupInfo(target).setName(holder.tv_name);
								break;
							case OFFICIAL:
								InfoCache.getInstance().getLazyOfficialInfo(target).setAvatar(holder.siv_avatar);
								InfoCache.getInstance().getLazyOfficialInfo(target).setName(holder.tv_name);
								break;
						}
						break;
				}
				// The listener captures the bind-time position, which is why position is final.
				// Row 0 or 1 switches lists, and any other row forwards to the matching chat key.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (position) {
							case 0: presenter.toList(ActivityStatus.FRIEND_LIST); break;
							case 1: presenter.toList(ActivityStatus.GROUP_LIST); break;
							default: presenter.forward(list.keyAt(position - ITEM_NUM)); break;
						}
					}
				});
			}

			@Override
			public int getItemCount() {
				return list.size() + ITEM_NUM;
			}
		});
	}

	/**
	 * Adding -32 turns a lowercase ASCII letter into its uppercase form, so 'b' (98) becomes 'B'
	 * (66).
	 */
	private static final int LETTER_CASE_OFFSET = -32;
	private static char firstWord = Character.MIN_VALUE;
	/**
	 * Shows friends in list order, with a letter tag above the first friend of each letter group.
	 * The grouping only compares a row with the one before it, so list must already be sorted by
	 * that letter for each letter to appear once.
	 */
	public void setFriendList(final List<UserProfileInfo> list) {
		now = ActivityStatus.FRIEND_LIST;
		rv_list.setAdapter(new RecyclerView.Adapter<ForwardMessageHolder>() {
			@Override
			public ForwardMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new ForwardMessageHolder(LayoutInflater.from(ForwardMessageActivity.this).inflate(R.layout.item_forward_message, parent, false));
			}

			@Override
			public void onBindViewHolder(ForwardMessageHolder holder, int position) {
				UserProfileInfo userInfo = list.get(position);
				final Target target = Target.obtain(String.valueOf(userInfo.getCid()), userInfo.getTelNo(), ChatType.CHAT);
				InfoCache.getInstance().getLazyUserInfo(target).setAvatar(holder.siv_avatar);
				InfoCache.getInstance().getLazyUserInfo(target).setName(holder.tv_name);
				String name = InfoCache.getName(userInfo);
				// The letter is folded to uppercase, and anything outside A to Z becomes '#', so
				// every row's letter is A to Z or '#' and never Character.MIN_VALUE.
				char first = PinYin4jUtil.getFirstLetter(name);
				if (first >= 'a' && first <= 'z') {
					first = (char) (first + LETTER_CASE_OFFSET);
				}
				if (first < 'A' || first > 'Z') {
					first = '#';
				}
				// Character.MIN_VALUE marks "no tag" unless this row starts a new group.
				char word = Character.MIN_VALUE;
				if(position == 0) {
					word = first;
				} else if(position > 0) {
					// The previous row's letter is derived the same way, from its remark nick or,
					// when that is empty, from its nick. Letters A, A, B on three rows give the
					// tags A, hidden, B.
					UserProfileInfo lastUserInfo = list.get(position - 1);
					char lastFirst = PinYin4jUtil.getFirstLetter(TextUtils.isEmpty(lastUserInfo.getRemarkNick()) ?
							lastUserInfo.getNick() : lastUserInfo.getRemarkNick());
					if (lastFirst >= 'a' && lastFirst <= 'z') {
						lastFirst = (char)(lastFirst + LETTER_CASE_OFFSET);
					}
					if (lastFirst < 'A' || lastFirst > 'Z') {
						lastFirst = '#';
					}
					if(lastFirst != first) {
						word = first;
					}
				}
				if (word != Character.MIN_VALUE) {
					holder.tag.setVisibility(View.VISIBLE);
					holder.tag.setText(String.valueOf(word));
				} else {
					holder.tag.setVisibility(View.GONE);
				}
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						presenter.forward(target);
					}
				});
			}

			@Override
			public int getItemCount() {
				return list.size();
			}
		});
	}

	/**
	 * Shows one row per group; a click forwards to a group-chat Target built from the group uid
	 * with a null second argument.
	 */
	public void setGroupList(final List<GroupInfo> list) {
		now = ActivityStatus.GROUP_LIST;
		rv_list.setAdapter(new RecyclerView.Adapter<ForwardMessageHolder>() {
			@Override
			public ForwardMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new ForwardMessageHolder(LayoutInflater.from(ForwardMessageActivity.this).inflate(R.layout.item_forward_message, parent, false));
			}

			@Override
			public void onBindViewHolder(ForwardMessageHolder holder, int position) {
				GroupInfo groupInfo = list.get(position);
				final Target target = Target.obtain(groupInfo.getUid(), null, ChatType.GROUP_CHAT);
				InfoCache.getInstance().getLazyGroupInfo(target).setName(holder.tv_name);
				InfoCache.getInstance().getLazyGroupInfo(target).setAvatar(holder.siv_avatar);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						presenter.forward(target);
					}
				});
			}

			@Override
			public int getItemCount() {
				return list.size();
			}
		});
	}

	/**
	 * Holds the row views used by all three adapters, looked up once from item_forward_message;
	 * tag is the section header shown above a row.
	 */
	class ForwardMessageHolder extends RecyclerView.ViewHolder {
		SimpleImageView siv_avatar;
		TextView tv_name;
		TextView tag;
		ForwardMessageHolder(View itemView) {
			super(itemView);
			siv_avatar = (SimpleImageView) itemView.findViewById(R.id.avatar);
			tv_name = (TextView) itemView.findViewById(R.id.name);
			tag = (TextView) itemView.findViewById(R.id.tag);
		}
	}
}
