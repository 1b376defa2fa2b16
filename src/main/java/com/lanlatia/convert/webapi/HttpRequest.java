/*
 * Base of the web API tasks: a subclass does the blocking work in doInBackground through the
 * static get or post helpers, and onPostExecute, on the main thread, passes whatever string it
 * returned to the Handler given at construction. post builds a multipart/form-data body by hand,
 * and read drains the reply as UTF-8 text and disconnects either way.
 */
package com.lanlatia.convert.webapi;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one request off the main thread and hands the reply body to the Handler as msg.obj: the
 * text of the reply, or "" when the request failed.
 */
abstract class HttpRequest extends AsyncTask<String, Void, String> {
    /**
     * The handler gets exactly one message per run, carrying the body in obj.
     */
    private final Handler handler;

    HttpRequest(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onPostExecute(String body) {
        // obtainMessage hands back a pooled Message that already targets this handler.
        Message msg = handler.obtainMessage();
        msg.obj = body;
        handler.sendMessage(msg);
    }

    /**
     * A GET with the connection's defaults. A status of 400 or above makes getInputStream in read
     * throw an IOException.
     */
    static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return read(connection);
    }

    /**
     * POSTs a multipart form: the fields, and the file under fileField when one is given. The
     * cookie goes in the Cookie header.
     */
    static String post(String url, String cookie, Map<String, String> fields, String fileField, File file)
            throws IOException {
        // A random UUID makes it unlikely that the boundary text also occurs inside the file
        // bytes.
        String boundary = "----" + UUID.randomUUID();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Output has to be enabled before getOutputStream is called, and that call sends the
        // request.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Cookie", cookie);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Closing this stream ends the body before read asks for the reply.
        try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Each field part is the boundary line, a Content-Disposition header, a blank
                // line, the value and CRLF. writeBytes keeps only the low byte of each char, so
                // names must be ASCII, while values go out as UTF-8.
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + field.getKey() + "\"\r\n\r\n");
                out.write(field.getValue().getBytes("UTF-8"));
                out.writeBytes("\r\n");
            }
            if (file != null) {
                // The file name also goes through writeBytes, so a non-ASCII name is cut to single
                // bytes.
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // The whole file is read into memory before it is written.
                out.write(Files.readAllBytes(file.toPath()));
                out.writeBytes("\r\n");
            }
            // The closing delimiter is the boundary with a trailing "--".
            out.writeBytes("--" + boundary + "--\r\n");
        }
        return read(connection);
    }

    /**
     * The finally block disconnects on success and on failure alike.
     */
    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) body.write(buffer, 0, len);
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
