/*
 * Downloads a URL into a directory, naming the file after the last path segment, and returns the
 * local path or null. If a file with that name already exists, its path is returned without any
 * network access. The response is copied in 1024-byte chunks; on any failure the partial file is
 * deleted and null is returned, and streams and the connection are always released in the finally
 * block.
 */
package ixsarex.com.circle.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadUtil {

    private FileDownloadUtil(){}
    public static FileDownloadUtil instance;

    public static FileDownloadUtil getInstance(){
        if(instance == null){
            instance = new FileDownloadUtil();
        }
        return instance;
    }

    public String downLoad(Context context, String urlLink, String savePath) {
        URL url;

        if (urlLink == null) {
            return null;
        }
        String fileName = urlLink.substring(urlLink.lastIndexOf("/") + 1);
        String path = savePath + File.separator + fileName;

        File file0 = new File(path);
        // Only existence is checked, not size or content, so any file already at this path counts
        // as downloaded.
        if (file0.exists()) {
            return path;
        }

        int b = 0;
        File file1 = new File(path);
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection connection = null;
        try {
            // A null URL has already been rejected above; this check also rejects the literal
            // string "null".
            if (urlLink == null || urlLink.equals("null")) {
                return null;
            }
            url = new URL(urlLink);
            connection = (HttpURLConnection) url.openConnection();
            is = connection.getInputStream();
            os = new FileOutputStream(file1);
            byte[] buffer = new byte[1024];
            while ((b = is.read(buffer)) != -1) {
                os.write(buffer, 0, b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure any partially written file at path is removed below, so a later call
            // downloads it again.
            path = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The delete runs after the streams are closed, so the output file is no longer held
            // open when it is removed.
            if (path == null) {
                file1.delete();
            }

            if (connection != null){
                connection.disconnect();
            }
        }
        return path;
    }

}
