package ixsarex.com.circle.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The circle's list-of-choices dialog.
 */
public class MyDialog {

    private static MyDialog instance;

    private MyDialog() {
    }

    public static synchronized MyDialog getInstance() {
        if (instance == null) {
            instance = new MyDialog();
        }
        return instance;
    }

    /** Shows the items; a tap closes the dialog and reports the item's index. */
    public AlertDialog showItemDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, listener)
                .setCancelable(true)
                .create();
        dialog.show();
        return dialog;
    }
}
