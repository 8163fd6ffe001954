/*
 * Shows a list of currencies and returns the one the user taps to the caller. buildCurrencyData
 * pairs two string-array resources by index into maps keyed "currency_unit" and
 * "currency_unit_symbols", and CurrencyListAdapter displays them. A tap reads the code back from
 * the tapped row's currencyCode view, puts it in the result intent under "currency_unit_symbols",
 * and finishes with RESULT_OK.
 */
package com.sytalor.coobill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalor.coobill.ui.adapter.CurrencyListAdapter;
import com.sytalor.libcoobill.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLocalCurrencyActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    ListView currencyListView = null;

    private void setupList() {
        CurrencyListAdapter adapter = new CurrencyListAdapter(this,
                buildCurrencyData());
        currencyListView.setAdapter(adapter);
        // 给listView设置点击事件
        currencyListView.setOnItemClickListener(this);
    }

    /**
     * @return the currency entries, or null if the resource arrays differ in length
     */
    private List<Map<String, String>> buildCurrencyData() {
        // Entry j pairs currency_unit[j] with currency_unit_symbols[j], so two three-element
        // arrays give three maps in resource order.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        String[] currency_unit = getResources().getStringArray(
                R.array.currency_unit);
        String[] currency_unit_symbols = getResources().getStringArray(
                R.array.currency_unit_symbols);
        if (currency_unit.length != currency_unit_symbols.length) {
            return null;
        } else {
            for (int j = 0; j <= currency_unit.length - 1; j++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("currency_unit", currency_unit[j]);
                map.put("currency_unit_symbols", currency_unit_symbols[j]);
                list.add(map);
            }
        }

        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_select_localcurrency;
    }

    @Override
    protected void initViews() {
        currencyListView = (ListView) findViewById(R.id.currencyListView);
        currencyListView.setTextFilterEnabled(true);
    }

    @Override
    protected void initData() {
        setHeaderTitle(getString(R.string.item_select_local_currency));
        setupList();
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        String currency_unit_symbols = ((TextView) view
                .findViewById(R.id.currencyCode)).getText().toString();
        intent.putExtra("currency_unit_symbols", currency_unit_symbols);
        setResult(RESULT_OK, intent);
        finish();
    }

}
