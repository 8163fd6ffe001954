/*
 * Screen with a friends-circle entry and a new-post badge. setUpView reads the new_circle_userId
 * preference and, when it is neither empty nor "0", shows the badge with that user's avatar.
 * Tapping the entry hides the badge, blanks the stored id and opens CircleActivity. setUpView
 * relies on the views assigned in findViewById, which must already have run. Otherwise frameLayout
 * and ivfriends are still null.
 */
package ixsarex.com.circle.fragment;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import ixsarex.com.circle.R;
import ixsarex.com.circle.activity.CircleActivity;
import ixsarex.com.circle.utils.SimpleDrawUtil;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private FrameLayout frameLayout;
    private SimpleDraweeView simpleDraweeView;

    /**
     * Request code that onActivityResult matches for the nickname result.
     */
    private static final int REQUEST_CODE_NICK_NAME = 2;
    private View ivfriends;

    @Override
    protected View setViewLayout() {

        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    protected void findViewById() {
        ivfriends = getView().findViewById(R.id.re_friends);
        frameLayout = (FrameLayout) getView().findViewById(R.id.fl_new_notify);
        simpleDraweeView = (SimpleDraweeView) getView().findViewById(R.id.avatar_img);

        // The badge starts hidden; setUpView shows it only when a pending user id is stored.
        frameLayout.setVisibility(View.GONE);
    }

    private void notifyNew(String userId) {
        frameLayout.setVisibility(View.VISIBLE);
        // Every # in the template is replaced with the user id, so userId 123 makes the telno
        // value "123".
        String avatarUrl = "http://chatapp.example/CamTalk-GateWay/getAvatar.do?requestInfo={\"requestParam\":{\"telno\":\"#\"}}";
        avatarUrl = avatarUrl.replace("#", userId);
        SimpleDrawUtil.getInstance().setImgUri(getActivity(), simpleDraweeView, Uri.parse(avatarUrl), null);
    }

    private void clear() {
        frameLayout.setVisibility(View.GONE);
        // Stores an empty string, which setUpView treats as no pending user, so the badge stays
        // hidden on later setups. commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("new_circle_userId", "").commit();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void setUpView() {
        String userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("new_circle_userId", "");
        // An empty value and "0" both mean no new post. The empty default also covers a missing
        // key.
        if (!userId.equals("0") && !TextUtils.isEmpty(userId)) {
            notifyNew(userId);
        }
        ivfriends.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The badge is hidden and the id cleared before navigating, so the badge is already gone
        // when the user comes back.
        if (id == R.id.re_friends) {
            clear();
            Intent intent = new Intent(getActivity(), CircleActivity.class);
            startActivity(intent);
        }
    }

    //设置用户昵称
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Only RESULT_OK results are handled. For the nickname code, an empty content extra shows
        // a toast, and a non-empty one is not used here.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NICK_NAME: //昵称
                    String strContent = data.getStringExtra("content");
                    if (TextUtils.isEmpty(strContent)) {
                        Toast.makeText(getActivity(), R.string.nick_no_null, Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
