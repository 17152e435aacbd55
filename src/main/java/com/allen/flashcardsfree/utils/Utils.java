/*
 * Static helpers: a platform check fixed to false, and a blocking HTTP GET that returns the
 * response body as text.
 */
package com.allen.flashcardsfree.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    public static boolean isHoneyComb() {
        return false;
    }

    public static boolean isHoneycombTablet(Context context) {
        // Because isHoneyComb returns false and && short-circuits, this is false without reading
        // the configuration.
        return isHoneyComb() &&
                (context.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Reads the body of a GET request as UTF-8 text; an answer other than 200 throws.
     */
    public static String readUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both limits are ten seconds, so a stalled connect or read throws an IOException rather
        // than waiting on.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, ending the loop; each pass copies only the n bytes
            // that read filled.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs both on success and after the non-200 throw, releasing the connection either
            // way.
            connection.disconnect();
        }
    }
}
