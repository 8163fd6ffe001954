package com.ixsarex.cootalk.lib.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.contact.util.ContactSortUtil;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadPhoneContactsTest {

    /**
     * The phone's contacts are read through ContactSDK, sorted by the first letter of their
     * pinyin ('#' last), and a touch on the side bar's "L" leads to the first L contact.
     */
    @Test
    public void phoneContactsSortByPinyinAndSideBarFindsLetter() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeContactsProvider provider = FakeContactsProvider.install();
        provider.addContact("张三", "zhang san", "13800000001");
        provider.addContact("李四", "li si", "13900000002", "13900000003");
        provider.addContact("Alice", "alice", "15000000003");
        provider.addContact("123", "123", "123");
        provider.addContact("No Number", "no number");
        ContactSDK.initialize(app);

        List<ContactSortModel> contacts = ContactSortUtil.getInstance()
                .sort(new ArrayList<>(ContactSDK.getInstance().getAllSystemContact()));

        List<String> order = new ArrayList<>();
        for (ContactSortModel m : contacts) {
            order.add(m.getSortLetter() + ":" + m.getContactName());
        }
        assertEquals("[A:Alice, L:李四, Z:张三, #:123]", order.toString());
        assertEquals(2, contacts.get(1).getPhoneList().size());
        assertTrue(ContactSDK.getInstance().isLocalContact("13800000001"));

        SideBar sideBar = new SideBar(app);
        TextView dialog = new TextView(app);
        sideBar.setTextView(dialog);
        sideBar.layout(0, 0, 20, SideBar.LETTERS.length * 10);
        final String[] touched = new String[1];
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                touched[0] = s;
            }
        });
        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 11 * 10 + 5, 0));
        assertEquals("L", touched[0]);
        assertEquals("L", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        int position = -1;
        for (int i = 0; i < contacts.size() && position < 0; i++) {
            if (contacts.get(i).getSortLetter().charAt(0) == touched[0].charAt(0)) position = i;
        }
        assertEquals("李四", contacts.get(position).getContactName());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 115, 0));
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
