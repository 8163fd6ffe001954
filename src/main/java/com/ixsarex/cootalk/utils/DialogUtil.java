package com.ixsarex.cootalk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog with a title, a message and one or two buttons (no negative button when its text
 * is null). The listeners are read when a button is pressed, so they may be set before or after
 * showCustomDialog.
 */
public class DialogUtil {

    private AlertDialogOnPositiveClick positiveClick;
    private AlertDialogOnNegativeClick negativeClick;
    private AlertDialogOnDismissListener dismissListener;

    public void showCustomDialog(Context context, String title, String content, String positiveText,
                                 String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveClick != null) {
                            positiveClick.onPositiveClick();
                        }
                    }
                });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeClick != null) {
                        negativeClick.onNegativeClick();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDialogDismiss();
                }
            }
        });
        dialog.show();
    }

    public void setPositiveClick(AlertDialogOnPositiveClick positiveClick) {
        this.positiveClick = positiveClick;
    }

    public void setNegativeClick(AlertDialogOnNegativeClick negativeClick) {
        this.negativeClick = negativeClick;
    }

    public void setDismissListener(AlertDialogOnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface AlertDialogOnPositiveClick {
        void onPositiveClick();
    }

    public interface AlertDialogOnNegativeClick {
        void onNegativeClick();
    }

    public interface AlertDialogOnDismissListener {
        void onDialogDismiss();
    }
}
