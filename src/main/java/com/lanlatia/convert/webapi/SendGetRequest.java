package com.lanlatia.convert.webapi;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

/**
 * GETs the URL given to execute and hands the reply body to the Handler.
 */
public class SendGetRequest extends HttpRequest {
    public SendGetRequest(Context context, Handler handler) {
        super(handler);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return get(params[0]);
        } catch (IOException e) {
            return "";
        }
    }
}
