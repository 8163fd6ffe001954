/*
 * Hosts a two-page transfer screen: a ViewPager holds a TransferFragment at index 0 and a
 * TransferForOtherFragment at index 1, with two text tabs above it. Swiping the pager and tapping
 * a tab both end in updataTitleByIndex, which recolors the tabs and moves the underline. The tab
 * indices must therefore match the order of the fragments list. While the activity lives, it
 * listens for the "broadcast_pay_result" broadcast and finishes itself when one arrives.
 */
package com.ixsarex.cootalk.wallet.transfer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账
 */
public class TransferActivity extends BaseActivity {

	public static final int PAY_REQUEST = 10;
	private TextView tab_cooBill, tab_other;
	private ViewPager pager;
	private View line_tab_coobill, line_tab_other;
	private TransferFragment coobillFragment;
	private TransferForOtherFragment otherFragment;

	private MyBroadCastReceiver receiver;


	/**
	 * Serves pages straight from the fragments list, so that list must be built before this
	 * adapter is set on the pager.
	 */
	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}


	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_transfered);
	}

	@Override
	protected void initView() {

		// Fills the fragments list first, because the adapter set just below reads it for getCount
		// and getItem.
		initData();
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		tab_cooBill = (TextView) findViewById(R.id.tab_coobill);
		tab_other = (TextView) findViewById(R.id.tab_other);
		line_tab_coobill = findViewById(R.id.tab_coobill_line);
		line_tab_other = findViewById(R.id.tab_other_line);

		setTitleBar(getString(R.string.transfer));

		// Registered here and unregistered in onDestroy; any broadcast with this action closes the
		// screen, whatever its extras.
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_pay_result");
		registerReceiver(receiver, filter);
	}

	private void initData() {
		coobillFragment = new TransferFragment();
		otherFragment = new TransferForOtherFragment();
		fragments = new ArrayList<>();
		fragments.add(coobillFragment);
		fragments.add(otherFragment);

	}

	/**
	 * Uses the pager and tab views found in initView, so that method must have run first or these
	 * calls fail on null fields.
	 */
	@Override
	protected void setListener() {
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				updataTitleByIndex(position);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		tab_cooBill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The direct call restyles the tabs even when this page is already current, a case
				// in which ViewPager does not report onPageSelected.
				int index = 0;

				pager.setCurrentItem(index);
				updataTitleByIndex(index);
			}
		});
		tab_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = 1;
				pager.setCurrentItem(index);
				updataTitleByIndex(index);
			}
		});
	}

	/**
	 * Highlights the selected tab in text_blue with a visible underline, and gives the other tab
	 * the muted color with an INVISIBLE underline, which keeps its layout space; an index other
	 * than 0 or 1 changes nothing.
	 */
	private void updataTitleByIndex(int index) {
		switch (index) {
		case 0:
			tab_cooBill.setTextColor(getResourceColor(R.color.text_blue));
			tab_other.setTextColor(getResourceColor(R.color.input_pay_password_send_amount_color));

			line_tab_coobill.setVisibility(View.VISIBLE);
			line_tab_other.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tab_other.setTextColor(getResourceColor(R.color.text_blue));
			tab_cooBill
					.setTextColor(getResourceColor(R.color.input_pay_password_send_amount_color));

			line_tab_other.setVisibility(View.VISIBLE);
			line_tab_coobill.setVisibility(View.INVISIBLE);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores the intent contents and simply finishes the enclosing activity.
			TransferActivity.this.finish();
		}

	}

}
