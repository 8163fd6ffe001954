package com.ixsarex.cootalk.view.function.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.base.BaseActivity;

/**
 * Looks a user up by the phone number typed in, and opens that user's detail screen through
 * SearchFriendPresent.
 */
public class SearchFriendActivity extends BaseActivity {

    private EditText et_search_friend;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_search_friend);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_search_friend_title));
        et_search_friend = (EditText) findViewById(R.id.et_search_friend);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.btn_search_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = et_search_friend.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNum)) {
                    new SearchFriendPresent(SearchFriendActivity.this).searchFriend(phoneNum);
                }
            }
        });
    }
}
