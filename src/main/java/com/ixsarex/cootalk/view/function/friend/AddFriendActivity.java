/*
 * Shows the add-friend menu: a set of SimpleItem entries, a search field, the user's own phone
 * number and a QR code image. initView makes this activity the click listener of every item, the
 * search field and the QR image. It also gives each item its title and icon and always hides the
 * nearby and search items. The contact item is also hidden when SessionCache.getSytaLorPhone()
 * returns true. onClick routes by view id and starts one screen per entry; the QR image opens a
 * screen only when the current user's profile is available.
 */
package com.ixsarex.cootalk.view.function.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.activity.AddContactsActivity;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.cootalk.view.function.nearby.activity.NearByPeopleActivity;
import com.ixsarex.cootalk.view.function.person.MyQrCodeActivity;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.cootalk.widget.SimpleItem;


public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
    public ImageView qrCodeImage;
    public TextView phoneNum;
    public TextView searchFriends;
    public SimpleItem itemFace;
    public SimpleItem itemAddContacts;
    public SimpleItem itemContact;
    public SimpleItem itemNearby;
    public SimpleItem itemScan;
    public SimpleItem itemSearch;
    public SimpleItem itemInvite;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_add_friends_home);
    }

    @Override
    protected void initView() {
        itemFace = (SimpleItem) findViewById(R.id.activity_add_friends_face);
        itemAddContacts = (SimpleItem) findViewById(R.id.activity_add_contacts);
        itemContact = (SimpleItem) findViewById(R.id.activity_add_friends_contact);
        itemNearby = (SimpleItem) findViewById(R.id.activity_add_friends_people_nearby);
        itemScan = (SimpleItem) findViewById(R.id.activity_add_friends_scan);
        itemSearch = (SimpleItem) findViewById(R.id.activity_add_friends_search);
        itemInvite = (SimpleItem) findViewById(R.id.activity_add_friends_invite);
        itemAddContacts.setOnClickListener(this);
        itemFace.setOnClickListener(this);
        itemContact.setOnClickListener(this);
        itemNearby.setOnClickListener(this);
        itemScan.setOnClickListener(this);
        itemSearch.setOnClickListener(this);
        itemInvite.setOnClickListener(this);
        searchFriends = (TextView) findViewById(R.id.activity_add_friends_input);
        searchFriends.setOnClickListener(this);
        phoneNum = (TextView) findViewById(R.id.activity_add_friends_my_number);

        qrCodeImage = (ImageView) findViewById(R.id.activity_add_friends_qrcode);
        qrCodeImage.setOnClickListener(this);

        itemFace.setTitle(getString(R.string.activity_add_friends_item_face));
        itemFace.setIcon(R.drawable.activity_add_friends_face);
        itemAddContacts.setTitle(getString(R.string.activity_add_item_contacts));
        itemAddContacts.setIcon(R.drawable.activity_add_friends_app);
        itemContact.setTitle(getString(R.string.activity_add_friends_item_contact));
        itemContact.setIcon(R.drawable.activity_add_friends_contact);
        itemNearby.setTitle(getString(R.string.activity_add_friends_item_nearby));
        itemNearby.setIcon(R.drawable.activity_add_friend_nearby_icon);
        itemNearby.setVisibility(View.GONE);
        itemScan.setTitle(getString(R.string.activity_add_friends_item_scan));
        itemScan.setIcon(R.drawable.activity_add_friends_scan);
        itemSearch.setTitle(getString(R.string.activity_add_friends_item_search));
        itemSearch.setIcon(R.drawable.activity_add_friends_search);

        itemSearch.setVisibility(View.GONE);
        itemInvite.setTitle(getString(R.string.activity_add_friends_item_invite));
        itemInvite.setIcon(R.drawable.activity_add_friends_invite);
        setTitleBar(getString(R.string.activity_add_friends_title));
        if (SessionCache.getInstance().getSytaLorPhone()) {
            itemContact.setVisibility(View.GONE);
        }
        showMyPhoneNum();
    }

    /**
     * Builds the number line from the activity_add_friends_my_number string by replacing its
     * [phoneNum] placeholder with the user's number after ContactUtil.replaceZeroToAdd. With no
     * cached profile, the view keeps its layout text.
     */
    private void showMyPhoneNum() {
        UserProfileInfo info = SessionCache.getInstance().getMyselfUserInfo();
        if (info != null) {
            phoneNum.setText(getString(R.string.activity_add_friends_my_number).replace("[phoneNum]", ContactUtil.replaceZeroToAdd(info.getTelNo())));
        }
    }

    /**
     * Each branch matches one view id wired in initView; an id with no branch, such as the search
     * item's, does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_add_contacts) {
            Intent intent = new Intent(this, AddContactsActivity.class);
            startActivity(intent);

        } else if (id == R.id.activity_add_friends_input) {
            Intent intent = new Intent(this, SearchFriendActivity.class);
            startActivity(intent);

        } else if (id == R.id.activity_add_friends_qrcode) {
            // The profile is passed as a Parcelable under the key userInfo; when it is null, no
            // screen is opened.
            Bundle bundle = new Bundle();
            UserProfileInfo userInfo = SessionCache.getInstance().getMyselfUserInfo();
            if (userInfo != null) {
                bundle.putParcelable("userInfo", userInfo);
                ScreenSwitch.switchActivity(this, MyQrCodeActivity.class, bundle);
            }

        } else if (id == R.id.activity_add_friends_face) {
            Intent faceIntent = new Intent(this,
                    AddFriendRadar.class);
            startActivity(faceIntent);


        } else if (id == R.id.activity_add_friends_contact) {
            // The same screen serves both adding and inviting. The type extra ADD selects adding
            // here, while the invite screen sends INVITE.
            Intent contactIntent = new Intent(this,
                    ContactsAddOrInviteActivity.class)
                    .putExtra("type", "ADD");
            startActivity(contactIntent);

        } else if (id == R.id.activity_add_friends_people_nearby) {
            Intent nearbyIntent = new Intent(this, NearByPeopleActivity.class);
            startActivity(nearbyIntent);
        } else if (id == R.id.activity_add_friends_scan) {
            Intent scanIntent = new Intent(this, QrCodeActivity.class);
            startActivity(scanIntent);

        } else if (id == R.id.activity_add_friends_invite) {
            Intent inviteIntent = new Intent(this, AddFriendInvite.class);
            startActivity(inviteIntent);

        }
    }
}
