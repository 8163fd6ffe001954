/*
 * Appends timestamped log lines to text files in a fixed directory on external storage, and reads
 * back the tail of the main log. initialize must run first to set LOG_PATH; until then every write
 * is dropped, because writeInFile returns when the path is null. The public logging methods reject
 * null and post a Runnable to dispatchQueue. That Runnable builds the timestamp and calls
 * writeInFile for one of three files. readLog scans the main log backwards and returns only its
 * last lines.
 */
package com.ixsarex.cootalk.pushsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogUtils {

    public static final String LOG_FILE = "PushLogV2_0.txt";
    /**
     * Every call to writeInFile deletes this file if it exists in the same directory, not only the
     * first call.
     */
    public static final String OLD_LOG_FILE = "PushLogV1_0.txt";
    public static final String LOG_EXCEPTION_FILE = "talkException.txt";
    public static final String LOG_UPLOAD_CONTACT_FILE = "upLoadContactsException.txt";
    public static final String FTP_URL = "203.0.113.10";
    public static final String FTP_USER_NAME = "ftp_user";
    public static final String FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";

    /**
     * Stays null until initialize runs. Writes and reads made before that do not reach the log
     * directory.
     */
    private static String LOG_PATH;
    /**
     * All four public write methods hand their work to this queue instead of touching the file
     * directly.
     */
    private static DispatchQueue dispatchQueue = new DispatchQueue("queue_write_log");

    public static void initialize(Context context) {
        // Only builds the path string. The directory itself is created lazily by writeInFile.
        LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/CootalkLog/" + "Camera" + "/";
    }

    @SuppressLint("SimpleDateFormat")
    public static void writeInFile(final String msg) {
        if(msg == null) return ;
        dispatchQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the Runnable runs, not when writeInFile(String) was
                // called.
                writeInFile(LOG_PATH, LOG_FILE, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS").format(new Date(System.currentTimeMillis())) + " / " + msg) ;
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public static void writeErrorMessage(final String error) {
        if(error == null) return ;
        dispatchQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Error text goes to LOG_EXCEPTION_FILE, kept apart from the main log that readLog
                // returns.
                writeInFile(LOG_PATH, LOG_EXCEPTION_FILE, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS").format(new Date(System.currentTimeMillis())) + " / " + error);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public static void writeUploadErrorMessage(final String error) {
        if(error == null) return ;
        dispatchQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Used by PushLog.dLog, so contact-upload messages land in
                // LOG_UPLOAD_CONTACT_FILE.
                writeInFile(LOG_PATH, LOG_UPLOAD_CONTACT_FILE, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS").format(new Date(System.currentTimeMillis())) + " / " + error);
            }
        });
    }

    /**
     * Writes a String to file.
     *
     * @param msg - The message to write to the file
     */
    @SuppressLint("SimpleDateFormat")
    public static void write(final String msg) {
        // Uses the same target file and line format as writeInFile(String). A null message is
        // ignored before anything is queued.
        if(msg == null) return ;
        dispatchQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                writeInFile(LOG_PATH, LOG_FILE, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS").format(new Date(System.currentTimeMillis())) + " / " + msg) ;
            }
        });
    }

    public static String readLog() {
        // Returns the last lines of the main LOG_FILE only. The exception and upload files are
        // never read back.
        return readLog(LOG_PATH, LOG_FILE);
    }

    public void uploadLogFileToServer() {
    }

    /**
     * Writes a String to file.  Will create a file if it does not exist.
     *
     * @param path - The path to the directory to add files to.
     * @param file - The file to write to the directory.
     * @param msg  - The message to write to the file
     */
    public static void writeInFile(final String path, final String file, String msg) {
        // Any null argument makes the call a silent no-op. This is how writes made before
        // initialize are dropped.
        if(msg == null || file == null || path == null) {
            return ;
        }

        FileWriter fWriter = null;
        try {
            // The appended newline makes each call exactly one line. readLog depends on that when
            // it splits the file.
            msg = msg + "\n";

            File dir = new File(path);
            if (!dir.exists()) {
                // The result of mkdirs is not checked. If the directory cannot be made,
                // createNewFile or FileWriter throws an IOException, which is caught below.
                dir.mkdirs();
            }
            File f = new File(dir, file);
            // 删除旧版本的log文件
            File f1 = new File(dir, OLD_LOG_FILE);
            if (f1.exists()) {
                f1.delete();
            }
            if(!f.exists()) {
                f.createNewFile();
            }

            // The second argument opens the file in append mode, so earlier lines are kept. Text
            // is encoded with the platform default charset.
            fWriter = new FileWriter(f, true);
            fWriter.write(msg);
        } catch (IOException ioe) {
            // Failures are only printed. The caller, which runs on the dispatch queue, gets no
            // signal that the line was lost.
            ioe.printStackTrace();
        } finally {
            if(fWriter != null) {
                try {
                    // Closing flushes the written text. An error while closing is ignored.
                    fWriter.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Collects lines from the end of the file toward its start, prepending each one, so the result
     * keeps file order. It returns an empty string when the file is missing or the first read
     * fails.
     */
    private static String readLog(final String path, final String file) {
        RandomAccessFile rndFile = null;
        String lastLine = "";
        StringBuilder sb = new StringBuilder();
        try {
            File f = new File(path, file);
            if (f.exists()) {
                rndFile = new RandomAccessFile(f, "r");
            } else {
                return sb.toString();
            }

            long len = rndFile.length();
            // A newly opened RandomAccessFile is positioned at offset 0, so start is 0 and the
            // loop covers every byte.
            long start = rndFile.getFilePointer();
            int count = 0;
            // Walks byte by byte from the last byte back to the first, treating each byte as a
            // possible line break.
            for (long nextEnd = start + len - 1; nextEnd >= start; nextEnd--) {
                rndFile.seek(nextEnd);
                int c = rndFile.read();

                // A line begins right after a CR or LF, or at the first byte of the file.
                if (c == '\n' || c == '\r' || nextEnd == start) {
                    // readLine continues from the byte after the one just read. At the final LF of
                    // the file it returns null, which is skipped.
                    lastLine = rndFile.readLine();
                    // Blank results are skipped. For a CRLF ending, the CR position yields an
                    // empty string, so each CRLF line is counted once.
                    if (lastLine != null && lastLine.trim().length() != 0) {
                        sb.insert(0, lastLine + "\n");
                        if (nextEnd == start) {
                            // At offset 0 the first byte was consumed by read, so it is put back.
                            // Example: for "ab\ncd\n", the LF at offset 2 adds "cd"; offset 0
                            // reads 'a' and readLine gives "b", giving "ab\ncd\n".
                            sb.insert(0, (char) c);
                        }
                        // The check is count > 50, so the scan stops after the 51st non-blank line
                        // is collected.
                        count++;
                        // 读取最后50行
                        if (count > 50) {
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rndFile != null) {
                try {
                    rndFile.close();
                } catch (IOException e1) {
                }
            }
        }
        return sb.toString();
    }

}
