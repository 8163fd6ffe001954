/*
 * Shows a contact card message as two bubbles with an avatar, name and phone number, and opens a
 * contact screen when tapped. showContent decodes the detail JSON into a card message and hides
 * the view if that fails. It then installs a click listener whose destination depends on whether
 * the card was sent or received. For a sent card, a local contact found by the card's nick opens
 * its detail screen; otherwise toAddContactActivity opens the add-contact screen pre-filled from
 * the card. sendLayout and receiveLayout move both bubbles to the right or left.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.bubble.Location;
import com.ixsarex.bubble.view.BubbleLinearLayout;
import com.ixsarex.bubble.view.BubbleTextView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.message.CardMessage;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.AddContactsActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;

public class CardBubbleView extends ChatBubbleView {


    private BubbleLinearLayout bll_above;
    private BubbleTextView btv_below;
    private SimpleImageView siv_avatar;
    private TextView tv_name;
    private TextView tv_tel;

    public CardBubbleView(Context context) {
        this(context, null);
    }

    public CardBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_bubble_card, this);
        bll_above = (BubbleLinearLayout) findViewById(R.id.above);
        btv_below = (BubbleTextView) findViewById(R.id.below);
        siv_avatar = (SimpleImageView) findViewById(R.id.avatar);
        tv_name = (TextView) findViewById(R.id.name);
        tv_tel = (TextView) findViewById(R.id.tel);
    }

    @Override
    protected void showContent(final Boolean isSend, String detail, ChatMessage message) {

        final CardMessage cardMessage = CardMessage.fromJson(detail);
        // A card that does not decode hides the whole view.
        if (cardMessage == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            siv_avatar.setImageURI(cardMessage.getPicture());
            tv_tel.setText(cardMessage.getTelNo());
            tv_name.setText(cardMessage.getNick());

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sent cards look up an existing contact; received cards always go to the
                    // add-contact screen.
                    if (isSend) {
                        // The lookup is by the card's nick, so the detail screen opens only when a
                        // cached contact has that name. No match falls back to adding.
                        ContactSortModel contactSortModel = ContactCache.getInstance().getContactSorModeByName(cardMessage.getNick());
                        if (contactSortModel != null) {
                            // The detail screen gets a CHAT target built from the contact's id and
                            // phone number, plus the server contact id and the whole contact
                            // model.
                            Target target = Target.obtain(contactSortModel.getCooTalkId(), contactSortModel.getPhoneNum(), ChatType.CHAT);
                            Intent intent = new Intent(getContext(), ServerUserDetailActivity.class);
                            intent.putExtra("target", target);
                            intent.putExtra("server_contact_id", contactSortModel.getServersCId());
                            intent.putExtra("server_contact_user_info", contactSortModel);
                            getContext().startActivity(intent);
                        } else {
                            toAddContactActivity(cardMessage);
                        }
                    } else {
                        toAddContactActivity(cardMessage);
                    }
                }
            });
        }
    }

    /**
     * Pre-fills the add-contact screen from the card: its phone numbers, first and last name, and
     * the nick as display name.
     */
    private void toAddContactActivity(CardMessage cardMessage) {
        Intent intent = new Intent(getContext(), AddContactsActivity.class);
        ArrayList<String> phones = new ArrayList<>();
        // A null or empty phone list falls back to the single telNo, so the list always holds at
        // least one entry. For example, a card with no phones and telNo "123" yields ["123"].
        if (cardMessage.getPhones() != null && cardMessage.getPhones().size() != 0) {
            phones.addAll(cardMessage.getPhones());
        } else {
            phones.add(cardMessage.getTelNo());
        }
        intent.putStringArrayListExtra("phonesFromCard", phones);
        intent.putExtra("firstName", cardMessage.getFirstName());
        intent.putExtra("lastName", cardMessage.getLastName());
        intent.putExtra("displayName", cardMessage.getNick());

        getContext().startActivity(intent);
    }

    @Override
    protected void sendLayout() {
        bll_above.setBubbleLocation(Location.RIGHT);
        btv_below.setBubbleLocation(Location.RIGHT);
    }

    @Override
    protected void receiveLayout() {
        bll_above.setBubbleLocation(Location.LEFT);
        btv_below.setBubbleLocation(Location.LEFT);
    }

    /**
     * Spreads the click listener over this view, the avatar, the name and the phone text.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        siv_avatar.setOnClickListener(l);
        tv_name.setOnClickListener(l);
        tv_tel.setOnClickListener(l);
    }

    /**
     * Long presses reach only the avatar, name and phone text, not this view or the bubbles.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        siv_avatar.setOnLongClickListener(l);
        tv_name.setOnLongClickListener(l);
        tv_tel.setOnLongClickListener(l);
    }
}
