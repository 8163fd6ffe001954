package com.sytalor.coobill.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.sytalor.libcoobill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Choosing the local currency. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectLocalCurrencyActivityTest {

    @Test
    public void pickedRowReturnsItsCurrencyCode() {
        SelectLocalCurrencyActivity activity = Robolectric.buildActivity(SelectLocalCurrencyActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.currencyListView);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("KHR", shadowOf(activity).getResultIntent().getStringExtra("currency_unit_symbols"));
    }
}
