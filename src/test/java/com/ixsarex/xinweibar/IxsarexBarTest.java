package com.ixsarex.xinweibar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IxsarexBarTest {

    private IxsarexBar inflate(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        return new IxsarexBar(activity, attrs);
    }

    @Test
    public void attributesShowBackAndTitleAndBackClickReportsItem() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showBack, "true")
                .addAttribute(R.attr.setText, "Chats")
                .build();
        IxsarexBar bar = inflate(attrs);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.back_drawable).getVisibility());
        assertEquals("Chats", ((TextView) bar.findViewById(R.id.text)).getText().toString());

        final List<Item> clicked = new ArrayList<>();
        bar.setOnItemClickListener(new IxsarexBar.OnItemClickListener() {
            @Override
            public void onItemClickListener(Item item) {
                clicked.add(item);
            }
        });
        bar.findViewById(R.id.back_drawable).performClick();
        bar.setRightDrawable("Save");
        bar.findViewById(R.id.right_text).performClick();
        assertEquals(2, clicked.size());
        assertEquals(Item.BACK_DRAWABLE, clicked.get(0));
        assertEquals(Item.RIGHT_DRAWABLE, clicked.get(1));
    }

    @Test
    public void searchModeHidesTitleButKeepsItsSpaceAndContactModeShowsTabs() {
        IxsarexBar bar = inflate(null);
        bar.textCenter();
        bar.setMode(Mode.SEARCH_MODE);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.search).getVisibility());
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.text).getVisibility());

        bar.setMode(Mode.CONTACT_MODE);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.radio_group).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.text).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.search).getVisibility());
    }
}
