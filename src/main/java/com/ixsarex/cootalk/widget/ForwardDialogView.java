/*
 * Builds the body of a forward-message dialog. It inflates a layout with an avatar, a name, a
 * count and a message box, then fills the avatar and name from InfoCache according to the target's
 * chat type. Callers read the typed note back with getLeaveMessage and show how many items are
 * being forwarded with setCounts.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.imagesdk.widget.ComplexImageView;
import com.ixsarex.imagesdk.widget.SimpleImageView;

public class ForwardDialogView extends FrameLayout{

    private SimpleImageView siv_avatar;

    private TextView tv_name;

    private TextView tv_counts;

    private EditText et_leaveMessage;

    public ForwardDialogView(Context context,Target target) {
        super(context);

        View.inflate(context, R.layout.view_forward_message_dialog, this);

        siv_avatar = (ComplexImageView) findViewById(R.id.avatar);
        tv_name = (TextView) findViewById(R.id.name);
        tv_counts = (TextView) findViewById(R.id.counts);
        et_leaveMessage = (EditText) findViewById(R.id.leave_message);

        // Each chat type reads its own lazy info from InfoCache. A chat type outside these three
        // leaves the avatar and name as the layout inflated them.
        switch (target.getChatType()){
            case CHAT:
                InfoCache.getInstance().getLazyUserInfo(target).setAvatar(siv_avatar);
                InfoCache.getInstance().getLazyUserInfo(target).setName(tv_name);
                break;
            case GROUP_CHAT:
                InfoCache.getInstance().getLazyGroupInfo(target).setAvatar(siv_avatar);
                InfoCache.getInstance().getLazyGroupInfo(target).setName(tv_name);
                break;
            case OFFICIAL:
                InfoCache.getInstance().getLazyOfficialInfo(target).setAvatar(siv_avatar);
                InfoCache.getInstance().getLazyOfficialInfo(target).setName(tv_name);
                break;
        }

    }

    public String getLeaveMessage(){
        // Returns the typed note, or an empty string when nothing has been typed.
        return TextUtils.isEmpty(et_leaveMessage.getText().toString()) ? "" : et_leaveMessage.getText().toString();
    }

    public void setCounts(int counts){
        // The count is turned into a string so that setText treats it as text rather than as a
        // string resource id.
        tv_counts.setText(String.valueOf(counts));
    }

}
