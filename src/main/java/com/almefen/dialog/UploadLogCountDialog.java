/*
 * OK-only alert that shows a count inside a formatted message. The count travels in the fragment's
 * argument Bundle so it survives fragment re-creation, which is why callers go through newInstance
 * rather than the constructor.
 */
package com.almefen.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.solmevan.start.R;

public class UploadLogCountDialog extends DialogFragment {
    private static final String ARG_COUNT = "UploadLogCountDialog.uploadCount";

    public static UploadLogCountDialog newInstance(int count){
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT,count);

        UploadLogCountDialog fragment = new UploadLogCountDialog();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int count = getArguments().getInt(ARG_COUNT,0);
        String message = getString(R.string.upload_log_count_dialog_message);
        // The message resource is a format string and the count is passed as a String, so its
        // placeholder must accept a string such as %s; a count of 5 is inserted as "5".
        String displayMessage = String.format(message,String.valueOf(count));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.upload_log_count_dialog_title)
                .setMessage(displayMessage)
                .setPositiveButton(android.R.string.ok,null)
                .create();

    }
}
