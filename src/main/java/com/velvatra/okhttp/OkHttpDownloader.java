/*
 * Serves Picasso's image requests with an OkHttp call. Picasso's network-policy bit flags are
 * turned into an OkHttp CacheControl, and the response body is returned as a stream along with its
 * length and whether it came from the HTTP cache. The client's cache is kept so shutdown can close
 * it.
 */
package com.velvatra.okhttp;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/** A Picasso downloader which uses OkHttp to download images. */
public final class OkHttpDownloader implements Downloader {
    private final Call.Factory client;
    private final Cache cache;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 sets no flags, so the request carries no CacheControl and the client's
        // default caching applies.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // FORCE_CACHE never reaches the network. When nothing is cached, OkHttp answers
                // 504, which the status check below turns into an exception.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        Request request = builder.build();
        okhttp3.Response response = client.newCall(request).execute();
        int responseCode = response.code();
        // Redirects and errors are rejected. The body is closed first to release the connection. A
        // 404 produces a message such as "404 Not Found".
        if (responseCode >= 300) {
            response.body().close();
            String msg = response.message();
            throw new ResponseException(responseCode + " " + msg, networkPolicy, responseCode);
        }

        // Marks the result as cached whenever OkHttp used a cached response for this call.
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // The stream is left open for Picasso to read. contentLength is -1 when the length is
        // unknown.
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
