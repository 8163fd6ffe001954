package com.ixsarex.cootalk.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PublicUtil {

    private static PublicUtil instance;

    private PublicUtil() {
    }

    public static synchronized PublicUtil getInstance() {
        if (instance == null) {
            instance = new PublicUtil();
        }
        return instance;
    }

    /**
     * A phone number in the "00" international form the servers key users by: spaces and dashes
     * are dropped, a leading "+" becomes "00", and "00" is put in front of a number without it
     * ("+86 138..." and "86138..." both give "0086138...").
     */
    public String getFullNumber(String telNo) {
        if (TextUtils.isEmpty(telNo)) {
            return telNo;
        }
        String number = telNo.trim().replace(" ", "").replace("-", "");
        if (number.startsWith("+")) {
            number = "00" + number.substring(1);
        } else if (!number.startsWith("00")) {
            number = "00" + number;
        }
        return number;
    }

    public String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when str is not empty and holds only the digits 0-9.
     */
    public boolean isAllNuber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the file at filePath, if there is one.
     */
    public boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }
}
