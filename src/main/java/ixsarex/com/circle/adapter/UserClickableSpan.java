/*
 * Makes a range of text open PersonalCircleActivity for a given user id when tapped, passing
 * login_type 2 when that id equals the logged-in user's tel and login_type 3 with the friend id
 * otherwise. setClickableSpan appends a nickname to a builder and covers exactly the appended
 * characters with the span. The text color comes from the constructor, or from a color resource if
 * none was given.
 */
package ixsarex.com.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ixsarex.com.circle.R;
import ixsarex.com.circle.activity.PersonalCircleActivity;
import ixsarex.com.circle.utils.UserSessionCache;

/**
 * Spannable 点击事件，根据点击人的账号，决定是进入自己的个人空间还是其他人的朋友圈
 */
public class UserClickableSpan extends ClickableSpan {
    private Context context;
    private String userId;
    private String nickName;
    /**
     * -1 means no explicit color, and updateDrawState then uses link_nick_name_color; passing -1
     * to the constructor keeps this default.
     */
    int linkColor = -1;

    public UserClickableSpan(int linkColor, Context context, String userId, String nickName) {
        super();
        if (linkColor != -1) {
            this.linkColor = linkColor;
        }
        this.context = context;
        this.userId = userId;
        this.nickName = nickName;
    }

    public UserClickableSpan(Context context, String userId, String nickName) {
        this(-1, context, userId, nickName);
    }

    @Override
    public void onClick(View widget) {
        String mLoginUserId = UserSessionCache.getInstance().getUserTel();//登录账号
        if (userId.equals(mLoginUserId)) {
            Intent intent = new Intent(context, PersonalCircleActivity.class);
            intent.putExtra("login_type", 2);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PersonalCircleActivity.class);
            intent.putExtra("friend_user_id", userId);
            intent.putExtra("login_type", 3);
            context.startActivity(intent);
        }
    }


    /**
     * 改变点击字体的样式
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (linkColor == -1) {
            ds.setColor(context.getResources().getColor(R.color.link_nick_name_color));
        } else {
            ds.setColor(linkColor);
        }
        ds.setUnderlineText(false);
    }


    public static void setClickableSpan(Context context, SpannableStringBuilder ssb, String nickname, String userId) {
        ssb.append(nickname);
        // The span covers only the appended range: a builder holding "A: " (3 chars) plus "Bob"
        // gets a span from 3 to 6, and the exclusive flags keep text inserted at either edge
        // outside it.
        int nameEnd = ssb.length();
        int nameStart = nameEnd - nickname.length();
        ssb.setSpan(new UserClickableSpan(context, userId, nickname), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
