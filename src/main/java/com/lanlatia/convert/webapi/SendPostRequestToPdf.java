package com.lanlatia.convert.webapi;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to an office-to-PDF service, executed with {url, file path}. The upload sends the
 * file under fileField with its type ("inputType"); the convert call sends the upload's token
 * ("token") instead. The reply body goes to the Handler.
 */
public class SendPostRequestToPdf extends HttpRequest {
    private String cookie;
    private String fileField;
    private Map<String, String> fields = new LinkedHashMap<>();
    private boolean isConvert;

    public SendPostRequestToPdf(String cookie, Handler handler, String fileField, String typeOrToken, boolean isConvert) {
        super(handler);
        this.cookie = cookie;
        this.fileField = fileField;
        this.isConvert = isConvert;
        fields.put(isConvert ? "token" : "inputType", typeOrToken);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return post(params[0], cookie, fields, fileField, isConvert ? null : new File(params[1]));
        } catch (IOException e) {
            return "";
        }
    }
}
