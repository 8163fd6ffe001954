/*
 * Fixed OK-only alert whose title and message come entirely from string resources. It takes no
 * arguments and closes on OK without any callback.
 */
package com.almefen.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.solmevan.start.R;

public class UploadLogErrorDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.upload_log_error_dialog_title)
                .setMessage(R.string.upload_log_error_dialog_message)
                .setPositiveButton(android.R.string.ok,null)
                .create();
    }
}
