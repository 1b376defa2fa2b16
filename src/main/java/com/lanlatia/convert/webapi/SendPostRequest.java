package com.lanlatia.convert.webapi;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the PDF-to-office service, executed with {url, file path}. The first form uploads
 * the file with the output format ("outputType") and its own type ("inputType"); the second asks
 * for the state of the job "id". The reply body goes to the Handler.
 */
public class SendPostRequest extends HttpRequest {
    private String cookie;
    private Map<String, String> fields = new LinkedHashMap<>();
    private boolean isStatusRequest;

    public SendPostRequest(String cookie, Handler handler, String outputType, String inputType, boolean isStatusRequest) {
        super(handler);
        this.cookie = cookie;
        this.isStatusRequest = isStatusRequest;
        fields.put("outputType", outputType == null ? "" : outputType);
        fields.put("inputType", inputType);
    }

    public SendPostRequest(String cookie, Handler handler, int id, boolean isStatusRequest) {
        super(handler);
        this.cookie = cookie;
        this.isStatusRequest = isStatusRequest;
        fields.put("id", String.valueOf(id));
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return post(params[0], cookie, fields, "file", isStatusRequest ? null : new File(params[1]));
        } catch (IOException e) {
            return "";
        }
    }
}
