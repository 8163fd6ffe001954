/*
 * Hosts the card screens in container_fl and picks the root fragment from the int extra "query".
 * The order and scratch-card-response extras are read up front but used only by cases 5 and 7.
 * Each case loads its root only when findFragment finds no instance of that class, so running
 * onCreate again does not add a second root.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.base.activity.SupportActivity;
import com.ixsarex.cootalk.card.base.fragment.SupportFragment;
import com.ixsarex.cootalk.card.bean.CheckScrachCardResponse;
import com.ixsarex.cootalk.card.bean.UserOrder;

public class CardMainActivity extends SupportActivity {
    private static final String TAG = "CardMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_main);
        // A missing extra defaults to 0, which opens BuyCardFragment. Values outside 0 to 8 load
        // nothing and leave the container empty.
        int select=getIntent().getIntExtra("query",0);
        // Null if the extra is absent. It is passed only to OrderDetailsFragment in case 5.
        UserOrder userOrder= getIntent().getParcelableExtra("mUserOrder");
        // Read as a Serializable and cast, then passed only to ResultTicketFragment in case 7. It
        // is null if the extra is missing.
        CheckScrachCardResponse checkScrachCardResponse=(CheckScrachCardResponse)getIntent().getSerializableExtra("mCheckScrachCardResponse");
        switch (select){
            case 0:
                // Case 0 and case 4 both open BuyCardFragment.
                SupportFragment supportFragment = findFragment(BuyCardFragment.class);
                if (supportFragment==null){
                    loadRootFragment(R.id.container_fl, BuyCardFragment.newInstance());
                }
                break;
            case 1:
                SupportFragment supportFragment1 = findFragment(QueryOrderFragment.class);
                if (supportFragment1==null){
                    loadRootFragment(R.id.container_fl, QueryOrderFragment.newInstance());
                }
                break;
            case 2:
                SupportFragment supportFragment2 = findFragment(CommissionBillsFragment.class);
                if (supportFragment2==null){
                    loadRootFragment(R.id.container_fl, CommissionBillsFragment.newInstance());
                }
                break;
            case 3:
                SupportFragment supportFragment3 = findFragment(CardOutLibraryFragment.class);
                if (supportFragment3==null){
                    loadRootFragment(R.id.container_fl, CardOutLibraryFragment.newInstance());
                }
                break;
            case 4:
                SupportFragment supportFragment4 = findFragment(BuyCardFragment.class);
                if (supportFragment4==null){
                    loadRootFragment(R.id.container_fl, BuyCardFragment.newInstance());
                }
                break;
            case 5:
                SupportFragment orderDetailsFragment = findFragment(OrderDetailsFragment.class);
                if (orderDetailsFragment==null){
                    // Order details need the UserOrder taken from the intent.
                    loadRootFragment(R.id.container_fl, OrderDetailsFragment.newInstance(userOrder));
                }
                break;
            case 6:
                SupportFragment accountInformationFragment = findFragment(AccountInformationFragment.class);
                if (accountInformationFragment==null){
                    loadRootFragment(R.id.container_fl, AccountInformationFragment.newInstance());
                }
                break;
            case 7:
                SupportFragment resultTicketFragment = findFragment(ResultTicketFragment.class);
                if (resultTicketFragment==null){
                    // The ticket result screen is built from the scratch-card check response taken
                    // from the intent.
                    loadRootFragment(R.id.container_fl, ResultTicketFragment.newInstance(checkScrachCardResponse));
                }
                break;
            case 8:
                SupportFragment ticketRecordFragment = findFragment(TicketRecordFragment.class);
                if (ticketRecordFragment==null){
                    // The last case, 8, opens the ticket record list.
                    loadRootFragment(R.id.container_fl,TicketRecordFragment.newInstance());
                }
                break;
        }

    }
}
