/*
 * Shows a nearby person's profile with the greeting exchange between that person and the signed-in
 * user, and lets the user reply or add the person as a contact. initView builds the presenter and
 * adapter and reads the current user. initData then loads the profile from the intent and asks
 * NearbyReplyPresenter for past messages, which return through updateReplyListView. While resumed,
 * the activity is registered with GreetingController, whose callbacks append incoming and outgoing
 * greetings. Every callback posts its work to the UI thread, so the shared list and adapter change
 * only there.
 */
package com.ixsarex.cootalk.view.function.nearby.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.StringUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.nearby.adapter.NearbyPeopleReturnContentAdapter;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleReturnInfo;
import com.ixsarex.cootalk.view.function.nearby.listener.IGreetingNotifyListener;
import com.ixsarex.cootalk.view.function.nearby.presenter.NearbyReplyPresenter;
import com.ixsarex.cootalk.view.function.nearby.utils.GreetingController;
import com.ixsarex.cootalk.view.function.nearby.view.INearbyReplyView;
import com.ixsarex.cootalk.widget.CustomReturnDialog;
import com.ixsarex.cootalk.widget.UserDetailItem;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.SimpleDrawUtil;

public class NearbyPeopleDetailsReturnMessageActivity extends BaseActivity implements View.OnClickListener, IGreetingNotifyListener, INearbyReplyView
{
    protected static final String TAG = NearbyPeopleDetailsReturnMessageActivity.class.getSimpleName();
    private Target target;
    /**
     * The signed-in user, taken from SessionCache. Its phone number decides which past messages
     * are labelled as the user's own.
     */
    private Target mySel;
    private SimpleDraweeView nearbyPeopleAvatar;
    private TextView nearbyDetailNick, tvReply;
    private ImageView nearbyPeopleDetailSex;
    private UserDetailItem itemRegion, itemStatus, itemSource;
    private ListView listView;
    private Button addContactsBtn;
    private UserProfileInfo userProfileInfo;
    private NearbyPeopleReturnContentAdapter returnContentAdapter;
    /**
     * Rows shown in listView. Rows are only ever appended, and the adapter is handed this same
     * list on each update.
     */
    private List<NearbyPeopleReturnInfo> list = new ArrayList<>();
    private NearbyReplyPresenter nearbyReplyPresenter;
    /**
     * Label for the other person's messages: the remark name, or the nick when the remark is
     * empty.
     */
    private String targetName;

    @Override
    protected void setMyContentView()
    {
        setContentView(R.layout.activity_nearby_people_details_return);
    }

    @Override
    protected void initView()
    {
        // Created first, because initData below already calls into it.
        nearbyReplyPresenter = new NearbyReplyPresenter(this);
        setTitleBar(getString(R.string.nearby_people_detail_info));
        // Views must be looked up before the adapter is attached to listView and before showUIInfo
        // fills them.
        bindView();
        returnContentAdapter = new NearbyPeopleReturnContentAdapter(this);
        listView.setAdapter(returnContentAdapter);
        returnContentAdapter.updateListView(list);
        // Must be read before initData, which passes this user's phone number to the presenter.
        mySel = SessionCache.getInstance().getSelf();
        initData();
    }

    private void initData()
    {
        if (getIntent() != null)
        {
            target = getIntent().getParcelableExtra("target");
            userProfileInfo = (UserProfileInfo) getIntent().getParcelableExtra("nearby_people_info");
            // Requires the 'nearby_people_info' extra, because the profile is read here without a
            // null check.
            targetName = userProfileInfo.getRemarkNick();
            if (TextUtils.isEmpty(targetName))
            {
                targetName = userProfileInfo.getNick();
            }
            showUIInfo();
            // History is requested with the other person's phone first and the user's phone
            // second. Results arrive in updateReplyListView.
            nearbyReplyPresenter.getReplyMessageWithMe(target.getTelNo(), mySel.getTelNo());
        }
    }

    private void showUIInfo()
    {
        if (StringUtil.isNotNull(userProfileInfo.getPicture()))
        {
            SimpleDrawUtil.getInstance().setAvatar(nearbyPeopleAvatar, Uri.parse(userProfileInfo.getPicture()), null);
        }
        nearbyDetailNick.setText((StringUtil.isNull(userProfileInfo.getRemarkNick()) ? userProfileInfo.getNick() : userProfileInfo.getRemarkNick()));
        if (StringUtil.isNotNull(userProfileInfo.getSex()))
        {
            nearbyPeopleDetailSex.setVisibility(View.VISIBLE);
            // '0' selects the man icon, and any other non-empty sex value selects the woman icon.
            if (userProfileInfo.getSex().equalsIgnoreCase("0"))
            {
                nearbyPeopleDetailSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.man));
            } else
            {
                nearbyPeopleDetailSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.woman));
            }
        } else
        {
            nearbyPeopleDetailSex.setVisibility(View.GONE);
        }
        itemRegion.setDescription(StringUtil.isNotNull(userProfileInfo.getArea()) ? userProfileInfo.getArea() : "");

        if (!StringUtil.isNull(userProfileInfo.getSignature()))
        {
            itemStatus.setVisibility(View.VISIBLE);
            char chars[] = userProfileInfo.getSignature().toCharArray();
            StringBuffer sBuffer = new StringBuffer();
            // Truncate the signature once its measured length reaches 20
            for (int i = 0; i < chars.length; i++)
            {
                // Checked before appending, so a signature that measures exactly 20 in full keeps
                // all its text and gets no '...'.
                if (FilterSpecialCharaTools.getStrLength(sBuffer.toString()) >= 20)
                {
                    sBuffer.append("...");
                    break;
                }
                sBuffer.append(chars[i]);
            }
            itemStatus.setDescription(sBuffer.toString());
        } else
        {
            itemStatus.setVisibility(View.GONE);
        }

        itemSource.setDescription(getResources().getString(R.string.come_nearby_people));

        // If the contact cache already holds this phone number, the add button is hidden.
        // Otherwise the button keeps its layout visibility.
        ContactSortModel model = ContactCache.getInstance().getContactSortModelByPhone(userProfileInfo.getTelNo());
        if (model != null)
        {
            addContactsBtn.setVisibility(View.GONE);
        }
    }

    private void bindView()
    {
        listView = (ListView) findViewById(R.id.lv_show_return_content);
        tvReply = (TextView) findViewById(R.id.tv_reply);
        nearbyPeopleAvatar = (SimpleDraweeView) findViewById(R.id.nearby_people_avatar);
        nearbyDetailNick = (TextView) findViewById(R.id.nearby_detail_nick);
        nearbyPeopleDetailSex = (ImageView) findViewById(R.id.nearby_people_detail_sex);
        itemRegion = (UserDetailItem) findViewById(R.id.tv_region);
        itemStatus = (UserDetailItem) findViewById(R.id.tv_status);
        itemSource = (UserDetailItem) findViewById(R.id.tv_source);
        addContactsBtn = (Button) findViewById(R.id.btn_add_to_contacts);
    }

    @Override
    protected void setListener()
    {
        super.setListener();
        tvReply.setOnClickListener(this);
        addContactsBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_reply:
                final CustomReturnDialog customReturnDialog = new CustomReturnDialog(this);
                // The listener is set before show() so it is in place when the dialog first
                // appears. It then raises the soft keyboard for the dialog's edit field.
                customReturnDialog.setOnShowListener(new DialogInterface.OnShowListener()
                {
                    @Override
                    public void onShow(DialogInterface dialog)
                    {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(customReturnDialog.getEditText(), InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                customReturnDialog.show();

                // Whenever the dialog invokes this callback, its current text is sent to target as
                // a greeting. This method does not append a row itself.
                customReturnDialog.setUpdateContentList(new CustomReturnDialog.UpdateContentList()
                {
                    @Override
                    public void updateReturnContentList()
                    {
                        String content = customReturnDialog.getReturnContent();
                        SendManager.getInstance().sendHelloTextMessage(target, target.getChatType(), content, null);
                    }
                });
                break;
            case R.id.btn_add_to_contacts:
                // A progress dialog that cannot be cancelled stays up while the presenter saves
                // the contact. On success, addContactSuccess closes the screen.
                showDialog(false, false, getString(R.string.camera_image_utils_tools_save_doing));
                // The status is set to friend before the profile goes to the presenter, so the
                // saved record carries that status.
                userProfileInfo.setStatus(UserProfileInfo.STATUS_FRIEND);
                nearbyReplyPresenter.addContact(userProfileInfo);
                break;
        }
    }

    @Override
    protected void onResume()
    {
        // Registered only while resumed and removed in onPause. Greetings that arrive while the
        // screen is not resumed are therefore not appended.
        GreetingController.getInstance().addGreetingListener(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        GreetingController.getInstance().removeGreetingListener(this);
        super.onPause();
    }

    @Override
    public void receiveGreetingMessage(final ChatMessage chatMessage)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Built the same way as target (uid, phone, one-to-one chat) so that equals can
                // match greetings from this person. Greetings from anyone else are ignored.
                Target receiveTarget = Target.obtain(chatMessage.getChatUid(), chatMessage.getChatTel(), ChatType.CHAT);
                if (receiveTarget.equals(target))
                {
                    NearbyPeopleReturnInfo nearbyPeopleReturnInfo = new NearbyPeopleReturnInfo(targetName, chatMessage.getContent());
                    addContentAndUpdateListView(nearbyPeopleReturnInfo);
                }
            }
        });
    }

    @Override
    public void addGreetingMessage(final ChatMessage chatMessage)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Outgoing greetings are labelled as the user's own and appended without checking
                // who they were sent to.
                NearbyPeopleReturnInfo nearbyPeopleReturnInfo = new NearbyPeopleReturnInfo(getString(R.string.me), chatMessage.getContent());
                addContentAndUpdateListView(nearbyPeopleReturnInfo);
            }
        });
    }

    @Override
    public void updateReplyListView(final List<ChatMessage> chatMessageList)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null result adds nothing, and an empty list also leaves the rows unchanged.
                if (chatMessageList != null)
                {
                    for (int i = 0; i < chatMessageList.size(); i++)
                    {
                        ChatMessage chatMessage = chatMessageList.get(i);
                        NearbyPeopleReturnInfo nearbyPeopleReturnInfo;
                        // Messages from the user's own phone number get the 'me' label, and all
                        // others get targetName. For example, with the user's phone 'A', a message
                        // from 'A' shows as me, while one from any other sender shows under
                        // targetName.
                        if (chatMessage.getSender().equals(mySel.getTelNo()))
                        {
                            nearbyPeopleReturnInfo = new NearbyPeopleReturnInfo(getString(R.string.me), chatMessage.getContent());
                        } else
                        {
                            nearbyPeopleReturnInfo = new NearbyPeopleReturnInfo(targetName, chatMessage.getContent());
                        }
                        addContentAndUpdateListView(nearbyPeopleReturnInfo);
                    }
                }
            }
        });
    }

    @Override
    public void addContactSuccess()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Closing the screen is the only response to a saved contact. The progress dialog
                // shown in onClick is not dismissed here.
                finish();
            }
        });
    }

    private void addContentAndUpdateListView(NearbyPeopleReturnInfo nearbyPeopleReturnInfo)
    {
        // Appends to the shared list, refreshes the adapter with it, then selects position
        // list.size() to bring the newest row into view.
        list.add(nearbyPeopleReturnInfo);
        returnContentAdapter.updateListView(list);
        listView.setSelection(list.size());
    }
}
