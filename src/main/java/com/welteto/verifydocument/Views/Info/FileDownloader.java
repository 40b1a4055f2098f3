package com.welteto.verifydocument.Views.Info;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class FileDownloader {
    private static final int  MEGABYTE = 1024 * 1024;

    /**
     * The file argument is the destination, created or overwritten. Failures are
     * only printed, so the caller cannot tell whether the download succeeded.
     */
    static void downloadFile(String fileUrl, File file){
        try {

            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // Both streams are closed however the copy ends, and the connection is let go after.
            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                // Copies in 1 MiB chunks until read returns -1 at end of stream.
                while((bufferLength = inputStream.read(buffer))>0 ){
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
            } finally {
                urlConnection.disconnect();
            }

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (MalformedURLException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }
}
