package com.ixsarex.cootalk.view.function.country;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.city.CitySortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Country picker: the countries of the app's code list ("name*+code" entries), sorted by name.
 * Picking one returns RESULT_OK with COUNTRY_CODE ("+86") and COUNTRY_NAME.
 */
public class SelectCountryActivity extends BaseActivity {

    public static final String COUNTRY_CODE = "countryCode";
    public static final String COUNTRY_NAME = "countryName";

    private final List<CitySortModel> countries = new ArrayList<>();

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_select_country);
    }

    @Override
    protected void initView() {
        setTitleBar(getResources().getString(R.string.activity_select_country_title));
        for (String entry : ContextUtils.getInstance().getAllCountryCode()) {
            String[] parts = entry.split("\\*+");
            if (parts.length < 2) {
                continue;
            }
            String name = parts[0].trim();
            CitySortModel model = new CitySortModel(name, parts[1].trim(), name);
            model.sortLetters = name.substring(0, 1).toUpperCase();
            countries.add(model);
        }
        Collections.sort(countries, new Comparator<CitySortModel>() {
            @Override
            public int compare(CitySortModel a, CitySortModel b) {
                return a.countrySortKey.compareToIgnoreCase(b.countrySortKey);
            }
        });
        List<String> rows = new ArrayList<>();
        for (CitySortModel model : countries) {
            rows.add(model.name + "  " + model.number);
        }
        ListView list = (ListView) findViewById(R.id.activity_select_country_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CitySortModel model = countries.get(position);
                Intent data = new Intent();
                data.putExtra(COUNTRY_CODE, model.number);
                data.putExtra(COUNTRY_NAME, model.name);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
