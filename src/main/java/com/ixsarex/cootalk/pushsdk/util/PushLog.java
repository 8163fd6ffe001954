/*
 * Wraps android.util.Log with a settable tag and debug flag, and mirrors some messages to files
 * through FileLogUtils. i, d, e and the print overloads emit only after setDebug(true). v and dLog
 * write to their files whatever the flag is. The public three-argument print splits long text into
 * maxLength chunks. It calls the Log method named by the type string through reflection, and falls
 * back to System.out when that call fails.
 */
package com.ixsarex.cootalk.pushsdk.util;

import android.util.Log;

import java.lang.reflect.Method;

public class PushLog {
    /**
     * Default tag is the simple class name. setTag replaces it for every later print.
     */
    private static String STag = PushLog.class.getSimpleName();
    private static String UPLOAD_TAG = "uploadContacts";
    /**
     * False by default, so print output stays off until setDebug(true).
     */
    private static boolean SDebug = false;

    private static final int MAX_LENGTH = 4000;
    /**
     * Chunk size for print(type, tag, msg). It must be positive because that method divides by it.
     */
    private static int maxLength = MAX_LENGTH;

    /**
     * These strings match android.util.Log method names, which invokePrint looks up by name.
     */
    private static final String V = "v";
    private static final String I = "i";
    private static final String D = "d";
    private static final String W = "w";
    private static final String E = "e";
    private static final String WTF = "wtf";

    public static void setTag(String tag) {
        STag = tag;
    }

    public static void setDebug(boolean debug) {
        SDebug = debug;
    }

    public static void setMessageMaxLength(int maxLength) {
        PushLog.maxLength = maxLength;
    }

    public static void i(String msg) {
        // Reaches Logcat only when debug is on.
        print(I, msg);
    }

    public static void v(String msg) {
        // A null message is replaced so the file always gets a line.
        if (msg == null)
            msg = "log msg is null";
        print(V, msg);
        // The file copy is written whatever SDebug is, and it is prefixed "d : " even though this
        // is the verbose call.
        FileLogUtils.write("d : " + msg);
    }

    public static void dLog(String msg) {
        if (msg == null)
            msg = "log msg is null!";
        // Logs directly under UPLOAD_TAG, ignoring SDebug, and copies the text to the
        // upload-contacts file.
        Log.d(UPLOAD_TAG, msg);
        FileLogUtils.writeUploadErrorMessage(msg);
    }

    public static void d(String msg) {
        print(D, msg);
    }

    public static void e(String msg) {
        print(E, msg);
    }

    private static void print(String type, String msg) {
        if (!SDebug)
            return;

        // Types W and E map to their own levels. Any unknown type string falls back to debug.
        switch (type) {
            case V:
                Log.v(STag, msg);
                break;
            case I:
                Log.i(STag, msg);
                break;
            case D:
                Log.d(STag, msg);
                break;
            case W:
                Log.w(STag, msg);
                break;
            case E:
                Log.e(STag, msg);
                break;
            default:
                Log.d(STag, msg);
                break;
        }
    }

    public static void print(String type, String tag, String msg) {
        if (!SDebug)
            return;

        if (msg == null)
            msg = "null";

        int strLength = msg.length();

        // An empty message is still logged once, since the chunk count below would be zero.
        if (strLength == 0) {
            invokePrint(type, tag, msg);
            return;
        }

        int start = 0;
        int end = 0;
        // 按maxLength分段输出
        int count = strLength / maxLength
                + (strLength % maxLength > 0 ? 1 : 0);
        for (int i = 0; i < count; i++) {
            end = (i + 1) * maxLength;
            start = end - maxLength;
            // Full chunks use an exact end index. The final, shorter chunk runs to the end of the
            // string.
            if (strLength >= end)
                invokePrint(type, tag, msg.substring(start, end));
            else
                invokePrint(type, tag, msg.substring(start));
        }
    }

    /**
     * Calls the android.util.Log method named by type via reflection,
     * falling back to System.out if that fails.
     */
    private static void invokePrint(String type, String tag, String msg) {
        try {
            // Looks up a static Log method with two String parameters named by type. A name with
            // no such method lands in the catch below.
            Method m = Log.class.getMethod(type, String.class, String.class);
            m.setAccessible(true);
            // The receiver is null because the Log methods are static.
            m.invoke(null, tag, msg);
        } catch (Exception e) {
            // Also reached when android.util.Log cannot run, such as on a plain JVM. The tag and
            // message are then written to standard output.
            System.out.println(tag + ": " + msg);
        }
    }

    private static void print(String type, String msg, Throwable tr) {
        // Uses the current STag.
        print(type, STag, msg, tr);
    }

    private static void print(String type, String tag, String msg, Throwable tr) {
        if (!SDebug)
            return;

        if (msg == null)
            msg = "null";
        // Passes the throwable to the Log method so its stack trace is logged with the message.
        invokePrint(type, tag, msg, tr);
    }

    /**
     * Calls the android.util.Log method named by type with a throwable via reflection,
     * falling back to System.out if that fails.
     */
    private static void invokePrint(String type, String tag, String msg, Throwable tr) {
        try {
            // Looks up the overload that takes a Throwable. It falls back to System.out the same
            // way, but drops the throwable there.
            Method m = Log.class.getMethod(type, String.class, String.class, Throwable.class);
            m.setAccessible(true);
            m.invoke(null, tag, msg, tr);
        } catch (Exception e) {
            System.out.println(tag + ": " + msg);
        }
    }
}
