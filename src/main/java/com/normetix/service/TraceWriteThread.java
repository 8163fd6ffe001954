/*
 * Runs as a background consumer that drains a bounded queue of trace messages and appends their
 * bytes to one of two growing ".temp" files under an external-storage trace directory, one for AP
 * messages and one for MEM messages. Producers enqueue through getTraceQueue, and setRun(false)
 * asks the loop to stop once the queue is empty. When a temp file passes the size limit, or when
 * the thread ends, its stream is closed and copyFile wraps the contents in a header and a CRC32
 * trailer, writes them to a ".trace" file and deletes the temp file.
 */
package com.normetix.service;

import android.os.Environment;

import com.normetix.api.SipManager;
import com.normetix.models.APTraceMessage;
import com.normetix.models.MemTraceMessage;
import com.normetix.models.TraceMessage;
import com.normetix.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.zip.CRC32;

public class TraceWriteThread extends Thread {
    private final static String THIS_FILE = SipManager.LOG_FIRLERT_FLAG + TraceWriteThread.class.getSimpleName();

    private File apTraceFile;
    private FileOutputStream apOutput;
    private File memTraceFile;
    private FileOutputStream memOutput;

    private File path;
    private static final String TRACE_PATH = Environment.getExternalStorageDirectory() + "/IXSAREX/trace/";
    /**
     * 2 MiB, which is 2,097,152 bytes; the size is checked only after a whole message is written,
     * so a temp file can go past this by up to one message.
     */
    private static final int FILE_BYTE_MAX = 2 * 1024 * 1024;

    /**
     * The loop reads this only when the queue is empty, so messages already queued are still
     * written after setRun(false).
     */
    private boolean isRun = true;
    private String account;
    /**
     * Holds at most 10000 messages; once it is full, producers calling put block and producers
     * calling offer get false.
     */
    private BlockingQueue<TraceMessage> traceQueue = new ArrayBlockingQueue<TraceMessage>(10000);

    public TraceWriteThread(String account) {
        this.account = account;
    }

    public void run() {
        TraceMessage traceMsg = null;
        try {
            Log.d(THIS_FILE, "TraceWriteThread start>>>>");
            while (true) {
                try {
                    // There is one consumer and the size is checked first, so take returns without
                    // waiting; an empty queue is polled every 2 seconds instead, so a new message
                    // can wait up to that long.
                    if (traceQueue != null && traceQueue.size() > 0) {
                        traceMsg = traceQueue.take();
                        if (traceMsg != null) {
                            if (traceMsg instanceof APTraceMessage) {
                                Log.d(THIS_FILE, "write APTraceMessage>>>>" + traceMsg);
                                // Type 1 selects the AP stream and type 2 the MEM stream; messages
                                // of any other subclass are taken off the queue and dropped.
                                write(1, traceMsg.getBytes());
                            } else if (traceMsg instanceof MemTraceMessage) {
                                Log.d(THIS_FILE, "write MemTraceMessage>>>>" + traceMsg);
                                write(2, traceMsg.getBytes());
                            }
                        }
                    } else {
                        if (isRun) {
                            Thread.sleep(2000);
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Catching here keeps the loop alive after a failed message, and an
                    // InterruptedException from sleep also lands here, so an interrupt alone does
                    // not end the thread.
                    Log.e(THIS_FILE, "write trace message to file Exception!", e);
                }
            }
        } catch (Exception e) {
            Log.e(THIS_FILE, "write trace message to file Exception!", e);
        } finally {
            // Both streams are closed before copying so that every buffered byte is in the temp
            // file when copyFile reads it.
            closeStream(1);
            copyFile(1);
            closeStream(2);
            copyFile(2);
        }
    }

    /**
     * Opens a stream only when none is open for the type, and reuses an existing ".temp" file if
     * getTempFile finds one, so data left from an earlier run is appended to rather than replaced.
     */
    public void createFile(int type) throws Exception {
        path = new File(TRACE_PATH);

        if (!path.isDirectory()) {
            path.mkdirs();
        }
        if (type == 1) {
            if (apOutput == null) {
                apTraceFile = getTempFile(path, "AP_");
                if (!apTraceFile.exists()) {
                    apTraceFile.createNewFile();
                }
                apOutput = new FileOutputStream(apTraceFile, true);
            }
        } else if (type == 2) {
            if (memOutput == null) {
                memTraceFile = getTempFile(path, "MEM_");
                if (!memTraceFile.exists()) {
                    memTraceFile.createNewFile();
                }
                memOutput = new FileOutputStream(memTraceFile, true);
            }
        }
    }

    private File getTempFile(File path, String prefix) {
        File temp = null;
        if (path.isDirectory() && path.listFiles() != null) {
            for (File f : path.listFiles()) {
                // A name such as "AP_<account>_yyyyMMddHHmmss.temp" matches; if several match, the
                // last one in listing order wins.
                if (f.isFile() && f.getName().startsWith(prefix) && f.getName().lastIndexOf(".temp") > 0) {
                    temp = f;
                }
            }
        }
        if (temp == null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            // The name carries the account and a second-resolution timestamp.
            temp = new File(path, prefix + account + "_" + formatter.format(new Date()) + ".temp");
        }
        return temp;
    }

    /**
     * On a write error the stream is closed, reopened and the same data written once more; if that
     * also fails the data is only logged as lost.
     */
    private void write(int type, byte[] data) {
        try {
            createFile(type);
            if (type == 1) {
                apOutput.write(data);
                apOutput.flush();
                Log.d(THIS_FILE, "write1 data>>>>");
            } else if (type == 2) {
                memOutput.write(data);
                memOutput.flush();
                Log.d(THIS_FILE, "write2 data>>>>");
            }
        } catch (Exception e) {
            Log.e(THIS_FILE, "Output write Exception!", e);
            try {
                closeStream(type);
                createFile(type);
                if (type == 1) {
                    apOutput.write(data);
                    apOutput.flush();
                } else if (type == 2) {
                    memOutput.write(data);
                    memOutput.flush();
                }
            } catch (Exception e2) {
                Log.e(THIS_FILE, "Output re write Exception!", e2);
            }
        }
        // Both files are checked after every write; closeStream clears the File field, so copyFile
        // finds the temp file again by its prefix.
        if (apTraceFile != null && apTraceFile.length() > FILE_BYTE_MAX) {
            closeStream(1);
            copyFile(1);
        }
        if (memTraceFile != null && memTraceFile.length() > FILE_BYTE_MAX) {
            closeStream(2);
            copyFile(2);
        }
    }

    /**
     * Output layout, big-endian: 4-byte constant marker, byte 1, type byte, 4-byte length, the
     * data, then a 4-byte CRC32 taken over the header and the data; a 1000-byte temp file gives a
     * 1014-byte trace file.
     */
    private void copyFile(int type) {
        Log.d(THIS_FILE, "copyFile start>>>>" + type);
        // Nothing was ever written, so there is no trace directory to copy from
        if (path == null) {
            System.gc();
            return;
        }
        File temp;
        if (type == 1) {
            temp = getTempFile(path, "AP_");
        } else {
            temp = getTempFile(path, "MEM_");
        }
        File txtFile = null;
        FileOutputStream output = null;
        FileInputStream input = null;
        try {
            String newfilename = temp.getName();
            // The whole temp file is read into memory, which the size limit keeps near 2 MiB.
            int fileSize = (int) temp.length();
            if (temp.exists() && fileSize > 0) {// 存在且大小>0
                txtFile = new File(path, newfilename.substring(0, newfilename.lastIndexOf(".")) + ".txt");
                if (!txtFile.exists()) {
                    txtFile.createNewFile();
                }
                output = new FileOutputStream(txtFile);
                input = new FileInputStream(temp);

                byte[] tempBytes = new byte[fileSize];
                // A single read call is made, and only the readLen bytes it returns are
                // checksummed and written.
                int readLen = input.read(tempBytes);
                Log.d(THIS_FILE, "copyFile read len>>>>" + readLen + ",fileSize:" + fileSize);

                ByteBuffer traceHead = ByteBuffer.allocate(10);
                traceHead.putInt(0x7EA1B2C3);
                traceHead.put((byte) 1);
                traceHead.put((byte) type);
                traceHead.putInt((int) temp.length());

                ByteBuffer traceCRC = ByteBuffer.allocate(4);

                CRC32 crc = new CRC32();
                crc.update(traceHead.array(), 0, 10);
                crc.update(tempBytes, 0, readLen);

                traceCRC.putInt((int) crc.getValue());

                output.write(traceHead.array(), 0, 10);
                output.write(tempBytes, 0, readLen);
                output.write(traceCRC.array(), 0, 4);

                output.flush();
                Log.d(THIS_FILE, "copyFile finish>>>>");

                // Deleting the temp file makes the next createFile start a new timestamped file
                // instead of reopening this one.
                temp.delete();
                Log.d(THIS_FILE, "delete temp file>>>>");
            }
        } catch (Exception e) {
            Log.e(THIS_FILE, "copyFile Exception!", e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (txtFile != null) {
                try {
                    String newfilename = txtFile.getName();
                    // The rename runs in finally, so the ".txt" file becomes ".trace" whenever it
                    // was created, with the same base name as the temp file.
                    File traceFile = new File(path, newfilename.substring(0, newfilename.lastIndexOf(".")) + ".trace");
                    txtFile.renameTo(traceFile);
                } catch (Exception e) {
                    Log.e(THIS_FILE, "renameTo Exception!", e);
                }
            }
            System.gc();
        }
    }

    /**
     * Clearing both fields makes the next write for this type go back through createFile and
     * getTempFile.
     */
    private void closeStream(int type) {
        Log.d(THIS_FILE, "closeStream type>>>>" + type);
        if (type == 1) {
            if (apOutput != null) {
                try {
                    apOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            apTraceFile = null;
            apOutput = null;
        } else if (type == 2) {
            if (memOutput != null) {
                try {
                    memOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            memTraceFile = null;
            memOutput = null;
        }
    }

    public boolean isRun() {
        return isRun;
    }

    /**
     * Passing false lets run() finish the queued messages and then leave the loop.
     */
    public void setRun(boolean run) {
        isRun = run;
    }

    /**
     * Producers add messages to this queue; the instance is shared with the writer loop.
     */
    public BlockingQueue<TraceMessage> getTraceQueue() {
        return traceQueue;
    }
}
