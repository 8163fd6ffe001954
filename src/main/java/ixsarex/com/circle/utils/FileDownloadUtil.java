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

    /**
     * Returns the local path, or null on failure. The file name is the part of the URL after the
     * last '/'. An existing file with that name is returned without downloading.
     */
    public String downLoad(Context context, String urlLink, String savePath) {
        URL url;

        String fileName = urlLink.substring(urlLink.lastIndexOf("/") + 1);
        String path = savePath + File.separator + fileName;

        File file0 = new File(path);
        if (file0.exists()) {
            return path;
        }

        int b = 0;
        File file1 = new File(path);
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection connection = null;
        try {
            // This check runs after urlLink has already been dereferenced above, so a null URL
            // throws before it is reached.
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
            // On failure a partially written file may remain at path, and a later call would then
            // return it as though it were already downloaded.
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

            if (connection != null){
                connection.disconnect();
            }
        }
        return path;
    }

}
