package com.sytalor.libcoobill.utils;

/**
 * Rules for the six-digit pay password.
 */
public class PasswordUtils {

    /**
     * True for a password anyone would guess: one digit repeated ("000000") or a run of
     * consecutive digits up or down ("123456", "987654").
     */
    public static boolean isTooSimple(String pwd) {
        if (pwd == null || pwd.length() < 2) {
            return true;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pwd.length(); i++) {
            int step = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }
}
