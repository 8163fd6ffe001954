package com.ixsarex.cootalk.view.function.coowifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.PurchaseRecordListAdapter;
import com.ixsarex.cootalk.model.PurChaseRecordInfo;
import com.ixsarex.cootalk.model.PurchaseSection;
import com.ixsarex.cootalk.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CooWifiJobsTest {

    private static PricingPackageModel pkg(String id, String time, String sum) {
        PricingPackageModel m = new PricingPackageModel();
        m.setPackageId(id);
        m.setPackageTime(time);
        m.setPackageSum(sum);
        return m;
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    /** The package list shows each package; tapping one selects it and hands it to the screen. */
    @Test
    public void packagesListSelectsTappedPackage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RLPricingPackageAdapter adapter = new RLPricingPackageAdapter(activity);
        final PricingPackageModel[] chosen = new PricingPackageModel[1];
        adapter.setOnItemClickListener(new RLPricingPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PricingPackageModel data) {
                chosen[0] = data;
            }
        });
        List<PricingPackageModel> packages = Arrays.asList(pkg("p1", "60", "1"), pkg("p2", "1440", "10"));
        adapter.uploadRecyclerData(packages);
        RecyclerView rv = list(activity, adapter);

        assertEquals(2, rv.getChildCount());
        assertEquals("C$10", ((TextView) rv.getChildAt(1).findViewById(R.id.item_pricing_package_sum)).getText().toString());
        assertTrue(rv.getChildAt(0).isSelected());

        rv.getChildAt(1).performClick();
        assertSame(packages.get(1), chosen[0]);
    }

    /** Purchase records: a month header above its orders, under the list's header view; a tap on an
     *  order row gives the position of that row in the screen's list, header view not counted. */
    @Test
    public void purchaseRecordsTapGivesTheOrderRow() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<PurchaseSection> sections = new ArrayList<>();
        PurChaseRecordInfo.OrderListBean order = new PurChaseRecordInfo.OrderListBean();
        order.packageSum = "10";
        order.packageTime = 1440;
        order.transactionTime = 0L;
        sections.add(new PurchaseSection(true, "2024-05"));
        sections.add(new PurchaseSection(order));
        PurchaseRecordListAdapter adapter = new PurchaseRecordListAdapter(R.layout.item_purchase_layout,
                R.layout.item_purchase_section, sections);
        adapter.addHeaderView(activity.getLayoutInflater().inflate(R.layout.purchase_header_view, null));
        final int[] tapped = {-1};
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                tapped[0] = position;
            }
        });
        RecyclerView rv = list(activity, adapter);

        assertEquals(3, rv.getChildCount());
        assertEquals("2024-05", ((TextView) rv.getChildAt(1).findViewById(R.id.item_purchase_section_month)).getText().toString());
        assertEquals("-C$10", ((TextView) rv.getChildAt(2).findViewById(R.id.item_purchase_money)).getText().toString());

        rv.getChildAt(2).performClick();
        assertEquals(1, tapped[0]);
        assertFalse(sections.get(tapped[0]).isHeader);
        assertSame(order, sections.get(tapped[0]).t);
    }

    /** The remaining-time countdown ticks each second with the time left and finishes at zero. */
    @Test
    public void countdownTicksAndFinishes() {
        final List<String> shown = new ArrayList<>();
        final boolean[] finished = {false};
        new CountDownTimerUtil(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                shown.add(DateUtils.formatDuring(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("00:00:03"), shown);
        assertFalse(finished[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Arrays.asList("00:00:03", "00:00:02", "00:00:01"), shown);
        assertTrue(finished[0]);
    }
}
