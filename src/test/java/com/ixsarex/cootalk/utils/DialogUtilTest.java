package com.ixsarex.cootalk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilTest {

    /**
     * Callers (MainActivity's kicked banner, AddFriendRadar) set the listeners after showing the
     * dialog; a null cancel text gives a single-button notice.
     */
    @Test
    public void listenersSetAfterShowAreCalledAndNullCancelGivesOneButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(activity, "Notice", "No permission", "OK", null);
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                calls.add("positive");
            }
        });
        dialogUtil.setDismissListener(new DialogUtil.AlertDialogOnDismissListener() {
            @Override
            public void onDialogDismiss() {
                calls.add("dismiss");
            }
        });

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        View negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(true, negative == null || negative.getVisibility() != View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("positive", calls.get(0));
        assertEquals("dismiss", calls.get(calls.size() - 1));
    }

    @Test
    public void cancelButtonCallsNegativeListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {
                calls.add("negative");
            }
        });
        dialogUtil.showCustomDialog(activity, "Delete", "Delete the file?", "Delete", "Cancel");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, calls.size());
        assertEquals("negative", calls.get(0));
    }
}
