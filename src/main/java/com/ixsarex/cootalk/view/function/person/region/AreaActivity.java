package com.ixsarex.cootalk.view.function.person.region;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.city.CitySortModel;
import com.ixsarex.cootalk.widget.CityListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Region picker of the profile: the countries in the user's language, sorted by name, with the
 * device's own country in the list's header. A choice is saved as the profile's area on the server
 * (updateUserProfileInfo), then in the session, and the screen returns RESULT_OK.
 */
public class AreaActivity extends BaseActivity {

    private CityListView listView;
    private final List<CitySortModel> regions = new ArrayList<CitySortModel>();
    private String locatedRegion;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_area);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_area_title));
        listView = (CityListView) findViewById(R.id.area_list);
        loadRegions();
        List<String> names = new ArrayList<String>();
        for (CitySortModel model : regions) {
            names.add(model.name);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_area, R.id.tv_area_name, names));

        listView.getTextView().setText(getString(R.string.activity_area_located));
        locatedRegion = Locale.getDefault().getDisplayCountry();
        listView.getSelect_item().setText(TextUtils.isEmpty(locatedRegion) ? getString(R.string.activity_area_not_located) : locatedRegion);
        listView.dismiss();
    }

    /** Every ISO country, named in the current language. */
    private void loadRegions() {
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry();
            if (!TextUtils.isEmpty(name)) {
                CitySortModel model = new CitySortModel(name, code, name);
                model.sortLetters = name.substring(0, 1).toUpperCase(Locale.getDefault());
                regions.add(model);
            }
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(regions, new Comparator<CitySortModel>() {
            @Override
            public int compare(CitySortModel a, CitySortModel b) {
                return collator.compare(a.name, b.name);
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.getSelect_item().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(locatedRegion)) {
                    saveArea(locatedRegion);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < regions.size()) {
                    saveArea(regions.get(index).name);
                }
            }
        });
    }

    private void saveArea(final String area) {
        final UserProfileInfo userProfileInfo = SessionCache.getInstance().getMyselfUserInfo();
        if (userProfileInfo == null) {
            finish();
            return;
        }
        final String oldArea = userProfileInfo.getArea();
        userProfileInfo.setArea(area);
        RequestVo vo = CooTalkServiceFactory.getInstance().getPersonProfileService().updateUserProfileInfo(userProfileInfo);
        HttpRequest.getInstance().getDataFromServer(this, vo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean bean) {
                if (RequestUrlConstant.SUCCESS == bean.getResultCode()) {
                    SessionCache.getInstance().setMyselfUserInfo(userProfileInfo);
                    ToastUtil.getInstance(AreaActivity.this).showToast(getString(R.string.activity_update_person_profile_modify_success));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    onFailed(bean.getResultCode());
                }
            }

            @Override
            public void onFailed(int error) {
                userProfileInfo.setArea(oldArea);
                ToastUtil.getInstance(AreaActivity.this).showToast(getString(R.string.activity_person_update_failed));
            }
        });
    }
}
