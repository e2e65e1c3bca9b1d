/*
 * Sends a multipart/form-data POST off the main thread and hands back the answer's body as a
 * string. SetParams has to be called before execute so that doInBackground has the text fields and
 * the optional file field. doInBackground writes one part per text field, then the file's bytes as
 * an octet-stream part, then the closing boundary, and decodes the reply with the constructor's
 * charset. Any exception is logged and becomes an empty string, so a failure and an empty answer
 * look the same.
 */
package com.zallevio.penguAdmin.Helpers;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields and one file as multipart/form-data to the URL given to execute, and returns
 * the answer's body ("" when the post fails).
 */
public class MultiPartUtility extends AsyncTask<String, Void, String> {
    private static final String LINE = "\r\n";
    private final String charset;
    /**
     * Each instance gets its own boundary from the clock. Every part begins with "--" plus this
     * boundary, and the body ends with "--" plus the boundary plus "--".
     */
    private final String boundary = "----penguAdmin" + System.currentTimeMillis();
    /**
     * Starts empty, so an execute without SetParams sends only the closing boundary. A null map
     * passed to SetParams makes the loop below throw, and the call then returns "".
     */
    private HashMap<String, String> params = new HashMap<>();
    private Pair<String, String> fileField;

    public MultiPartUtility(String charset) {
        this.charset = charset;
    }

    /** fileField: the form field's name and the path of the file to send. */
    public void SetParams(HashMap<String, String> params, Pair<String, String> fileField) {
        this.params = params;
        this.fileField = fileField;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first URL is used. Calling execute with no URL throws inside the try, and
            // the call returns "".
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            // HashMap iteration order is unspecified, so the text parts go out in no fixed order.
            for (Map.Entry<String, String> field : params.entrySet()) {
                out.write(("--" + boundary + LINE
                        + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE
                        + "Content-Type: text/plain; charset=" + charset + LINE + LINE
                        + field.getValue() + LINE).getBytes(charset));
            }
            if (fileField != null) {
                // Only the last path segment becomes the part's filename, so "/sdcard/a/photo.jpg"
                // is sent as "photo.jpg".
                File file = new File(fileField.second);
                out.write(("--" + boundary + LINE
                        + "Content-Disposition: form-data; name=\"" + fileField.first + "\"; filename=\"" + file.getName() + "\"" + LINE
                        + "Content-Type: application/octet-stream" + LINE + LINE).getBytes(charset));
                // copy closes the file stream but not out, so the part's trailing CRLF and the
                // closing boundary can still be written.
                copy(new FileInputStream(file), out);
                out.write(LINE.getBytes(charset));
            }
            out.write(("--" + boundary + "--" + LINE).getBytes(charset));
            // The whole body must be written and closed before getInputStream, which sends the
            // request and waits for the reply.
            out.close();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // HttpURLConnection throws here for error statuses such as 404 or 500, so those also
            // end in the catch and return "".
            copy(connection.getInputStream(), body);
            connection.disconnect();
            return body.toString(charset);
        } catch (Exception e) {
            Log.e("MultiPartUtility", e.toString());
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop. Each chunk is at most
        // 8192 bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}
