package com.almefen.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixsarex.cootalk.view.function.contact.Target;

/**
 * Dialling helpers for the screens.
 */
public class Utils {

    /** Whether a usable SIM is in the phone. */
    public static boolean isHasSIM(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Calls a number: back to the call in progress if there is one, otherwise the choice of line. */
    public static void callOne(Context context, String phoneNumber) {
        if (VoIP.getVoIPInstance().showCallView()) {
            return;
        }
        CustomAlerDialog.getInstance().customAlerDialog(context, phoneNumber);
    }

    public static void callOne(Context context, Target target) {
        callOne(context, target.getTelNo());
    }
}
