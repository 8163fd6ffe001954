/*
 * Shows the signed-in user's profile as a header with the avatar above a list of editable fields,
 * and routes each tap to the screen that edits that field. initView builds the presenter, adapter
 * and header once. onResume asks the presenter for fresh data every time, so changes saved on the
 * editing screens appear when the user comes back. Item taps are matched to fields by list
 * position. The avatar tap opens the portrait screen with the icon url that was read on the last
 * resume.
 */
package com.ixsarex.cootalk.view.function.person;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.BaseRecyclerAdapter;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.interfaces.OnRecycleViewItemClickListener;
import com.ixsarex.cootalk.model.PersonProfileListItemModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.presenter.PersonProfilePresenter;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.person.region.AreaActivity;
import com.ixsarex.cootalk.view.holder.BaseHolder;
import com.ixsarex.cootalk.view.holder.PersonProfileHeadHolder;
import com.ixsarex.cootalk.view.holder.PersonProfileListHolder;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.List;

/**
 * 个人信息页面
 *
 */
public class PersonProfileActivity extends BaseActivity
    implements OnRecycleViewItemClickListener {
    /**
     * Request code passed with the Bundle when opening AreaActivity.
     */
    private static final int REQUEST_CODE_AREA = 123;
    private PersonProfileActivity mActivity;

    private LinearLayout personProfileLinear;
    private SimpleImageView userIcon;
    /**
     * Icon url from the most recent updateUserIcon call; the avatar click listener reads it, so it
     * is only set once onResume has run.
     */
    private String url;
    private RecyclerView recyclerView;
    private PersonProfileHeadHolder headHolder;
    private BaseRecyclerAdapter<PersonProfileListItemModel> adapter;
    private PersonProfilePresenter presenter;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_person_profile);
    }

    @Override
    protected void initView() {
        mActivity = this;
        // The presenter must exist before the adapter, because the adapter's first data set comes
        // from it.
        presenter = new PersonProfilePresenter(mActivity);
        List<PersonProfileListItemModel> personProfileList = presenter.getPersonProfileList();
        recyclerView = (RecyclerView) findViewById(R.id.person_profile_recycler_view);
        adapter = new BaseRecyclerAdapter<PersonProfileListItemModel>(personProfileList, R.layout.item_list_person_profile,
            PersonProfileListHolder.class);
        adapter.setOnRecycleViewItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        headHolder = new PersonProfileHeadHolder(mActivity);
        View rootView = headHolder.getRootView();
        // The avatar view is looked up inside the header holder's own root view, because that view
        // is not part of the activity layout until it is added to the container below.
        userIcon = (SimpleImageView) rootView.findViewById(R.id.iv_image);
        personProfileLinear = (LinearLayout) findViewById(R.id.person_profile_head_linear);
        personProfileLinear.addView(rootView);
        setTitleBar(getResources().getString(R.string.activity_person_profile_msg));
    }

    /**
     * 更新头像
     */
    private void updateUserIcon() {
        // Reads the header model from the presenter, keeps its icon url for the avatar click, and
        // hands the model to the header holder to render.
        PersonProfileListItemModel personProfileListItemModel = presenter.getPersonProfile();
        url = personProfileListItemModel.getIcon();
        headHolder.setData(personProfileListItemModel);
    }

    /**
     * 更新用户信息
     */
    private void updateUserProfileInfo() {
        List<PersonProfileListItemModel> personProfileList = presenter.getPersonProfileList();
        // Replaces the adapter's list with a freshly fetched one, so edits made on other screens
        // show up.
        adapter.setmDatas(personProfileList);
    }

    @Override
    protected void setListener() {
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                // The cid comes from the session user with no null check here, unlike OnItemClick,
                // which checks for a missing user first.
                bundle.putLong("cid",
                    SessionCache.getInstance().getMyselfUserInfo().getCid());
                ScreenSwitch
                    .switchActivity(PersonProfileActivity.this, PersonPortraitActivity.class,
                        bundle);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes run on every resume, including the first one and each return from an
        // editing screen.
        updateUserIcon();
        updateUserProfileInfo();
    }

    @Override
    public void OnItemClick(BaseHolder holder, int position) {
        // The list is fetched again from the presenter, and the tapped row's current text is taken
        // by position, so the switch below relies on a fixed row order.
        List<PersonProfileListItemModel> personProfileList = presenter.getPersonProfileList();
        PersonProfileListItemModel personProfileListItemModel = personProfileList.get(position);
        String content = personProfileListItemModel.getContent();
        UserProfileInfo userProfileInfo = SessionCache.getInstance().getMyselfUserInfo();
        // With no session user, every tap is ignored.
        if (userProfileInfo != null) {
            Bundle bundle;
            // Position 0 is the nickname, 1 the id, 3 the QR code, 4 sex, 5 area and 6 signature.
            // Position 2 and anything else fall to default and do nothing.
            switch (position) {
                case 0:
                    //昵称
                    bundle = new Bundle();
                    bundle.putInt(PersonProfileUpdateActivity.START_TYPE,
                        PersonProfileUpdateActivity.MODIFY_TYPE_NICK);
                    bundle.putString(PersonProfileUpdateActivity.DEFAULT_STR, content);
                    // The MODIFY_TYPE value is used both as the START_TYPE extra and as the
                    // request code.
                    ScreenSwitch.switchActivity(this, PersonProfileUpdateActivity.class, bundle,
                        PersonProfileUpdateActivity.MODIFY_TYPE_NICK);
                    break;
                case 1:
                    // Once the id has been changed, PersonProfileUpdateActivity stores
                    // "unchangeable" in ext, so after that this row no longer opens the editor.
                    if (!userProfileInfo.getExt().equals("unchangeable")) {
                        gotoUpdateId(content);
                    }
                    break;
                case 4:
                    //性别
                    bundle = new Bundle();
                    bundle.putInt(PersonProfileUpdateActivity.START_TYPE,
                        PersonProfileUpdateActivity.MODIFY_TYPE_SEX);
                    bundle.putString(PersonProfileUpdateActivity.DEFAULT_STR, content);
                    ScreenSwitch.switchActivity(this, PersonProfileUpdateActivity.class, bundle,
                        PersonProfileUpdateActivity.MODIFY_TYPE_SEX);
                    break;
                case 3:
                    //二维码
                    bundle = new Bundle();
                    UserProfileInfo userInfo = SessionCache.getInstance().getMyselfUserInfo();
                    bundle.putParcelable("userInfo", userInfo);
                    ScreenSwitch.switchActivity(PersonProfileActivity.this, MyQrCodeActivity.class,
                        bundle);
                    break;
                case 5:
                    //地区
                    ScreenSwitch.switchActivity(PersonProfileActivity.this, AreaActivity.class,
                        new Bundle(), REQUEST_CODE_AREA);
                    break;
                case 6:
                    //签名
                    bundle = new Bundle();
                    // The placeholder text shown for an empty signature is cleared, so the editor
                    // starts blank instead of pre-filled with it.
                    if (content.equals(getString(R.string.presenter_not_filled))) {  // 值为【未填写】则不显示
                        content = "";
                    }
                    bundle.putInt(PersonProfileUpdateActivity.START_TYPE,
                        PersonProfileUpdateActivity.MODIFY_TYPE_REMARK);
                    bundle.putString(PersonProfileUpdateActivity.DEFAULT_STR, content);
                    ScreenSwitch.switchActivity(this, PersonProfileUpdateActivity.class, bundle,
                        PersonProfileUpdateActivity.MODIFY_TYPE_REMARK);
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 编辑cootalk号
     *
     * @param content 当前的cootalk号
     */
    private void gotoUpdateId(String content) {
        // Opens the editor in id mode, pre-filled with the current id and using
        // MODIFY_TYPE_COOTALK as the request code.
        Bundle bundle;
        bundle = new Bundle();
        bundle.putInt(PersonProfileUpdateActivity.START_TYPE,
            PersonProfileUpdateActivity.MODIFY_TYPE_COOTALK);
        bundle.putString(PersonProfileUpdateActivity.DEFAULT_STR, content);
        ScreenSwitch.switchActivity(this, PersonProfileUpdateActivity.class, bundle,
            PersonProfileUpdateActivity.MODIFY_TYPE_COOTALK);
    }
}
