/*
 * Adapts Picasso to the app's ImageLoader interfaces. Each load returns a RequestBuilder2 that
 * wraps a Picasso RequestCreator, forwards each chained call to it and returns itself. Nested
 * adapters turn the app's transform, callback and target types into their Picasso equivalents.
 * Targets passed to intoTarget are stored in a map against the Picasso Target made for them, so
 * one ImageTarget keeps reusing the same BitmapTarget and can be cancelled later.
 * PicassoLoaderBuilder configures a Picasso.Builder, optionally with an OkHttp-backed downloader,
 * and then builds the loader.
 */
package com.velvatra.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.velvatra.okhttp.OkHttpDownloader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public class PicassoImageLoader implements ImageLoader {
    private final Picasso picasso;

    PicassoImageLoader(Context context) {
        // Picasso.with returns the shared Picasso instance for the application.
        this(Picasso.with(context));
    }

    private PicassoImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public ImageRequest load(Uri uri) {
        return new RequestBuilder2(picasso, uri);
    }

    @Override
    public ImageRequest load(File file) {
        return new RequestBuilder2(picasso, file);
    }

    @Override
    public ImageRequest load(String path) {
        return new RequestBuilder2(picasso, path);
    }

    /**
     * Picasso holds Target objects only weakly. This map keeps each BitmapTarget reachable while
     * its load runs, and cancel(ImageTarget) uses it to find the right Picasso Target.
     */
    private final Map<ImageTarget, Target> targetRequests = new HashMap<>();

    static class PicassoLoaderBuilder implements ImageLoaderBuilder {
        private final Picasso.Builder picassoBuilder;

        PicassoLoaderBuilder(Context context) {
            picassoBuilder = new Picasso.Builder(context);
        }

        @Override
        public ImageLoaderBuilder setBitmapConfig(Bitmap.Config config) {
            picassoBuilder.defaultBitmapConfig(config);
            return this;
        }

        @Override
        public ImageLoaderBuilder setExecutor(ExecutorService executor) {
            picassoBuilder.executor(executor);
            return this;
        }

        @Override
        public ImageLoaderBuilder setClient(OkHttpClient client) {
            // All downloads then go through this client and its HTTP cache.
            picassoBuilder.downloader(new OkHttpDownloader(client));
            return this;
        }

        @Override
        public ImageLoader build() {
            // Produces a separate Picasso instance, not the shared one used by the Context
            // constructor.
            return new PicassoImageLoader(picassoBuilder.build());
        }
    }

    @Override
    public void cancel(ImageView view) {
        picasso.cancelRequest(view);
    }

    @Override
    public void cancel(ImageTarget imageTarget) {
        // Only targets that were passed to intoTarget have a Picasso target to cancel. Any other
        // target is ignored.
        if (targetRequests.containsKey(imageTarget)) {
            picasso.cancelRequest(targetRequests.get(imageTarget));
        }
    }

    /**
     * This is an inner class so intoTarget can reach the enclosing loader's targetRequests map.
     */
    class RequestBuilder2 implements ImageRequest {
        private final RequestCreator requestCreator;

        RequestBuilder2(Picasso picasso, Uri uri) {
            this.requestCreator = picasso.load(uri);
        }

        RequestBuilder2(Picasso picasso, File file) {
            this.requestCreator = picasso.load(file);
        }

        RequestBuilder2(Picasso picasso, String path) {
            this.requestCreator = picasso.load(path);
        }

        @Override
        public ImageRequest fetch() {
            // Loads the image into Picasso's caches without any destination.
            requestCreator.fetch();
            return this;
        }

        @Override
        public ImageRequest resize(int width, int height) {
            requestCreator.resize(width, height);
            return this;
        }

        @Override
        public ImageRequest transform(ImageTransform transformation) {
            // Each call creates a new adapter that forwards both transform and key to the app's
            // transform.
            requestCreator.transform(new TransformationAdapter(transformation));
            return this;
        }

        @Override
        public void into(ImageView view) {
            requestCreator.into(view);
        }

        @Override
        public void intoWithCallback(ImageView view, LoadCallback loadCallback) {
            // A null callback is allowed, because CallbackAdapter checks for null before
            // forwarding.
            requestCreator.into(view, new CallbackAdapter(loadCallback));
        }

        @Override
        public void intoTarget(ImageTarget imageTarget) {
            // Reuse the Picasso target already bound to this image target, if any
            if (targetRequests.containsKey(imageTarget)) {
                // Reusing the stored Picasso target means a new load for the same ImageTarget
                // takes over the earlier request on that target.
                requestCreator.into(targetRequests.get(imageTarget));
            } else {
                BitmapTarget bitmapTarget = new BitmapTarget(imageTarget);
                targetRequests.put(imageTarget, bitmapTarget);
                requestCreator.into(bitmapTarget);
            }
        }

        @Override
        public ImageRequest fit() {
            requestCreator.fit();
            return this;
        }

        @Override
        public ImageRequest noFade() {
            requestCreator.noFade();
            return this;
        }

        @Override
        public ImageRequest noPlaceholder() {
            requestCreator.noPlaceholder();
            return this;
        }
    }

    private static class TransformationAdapter implements Transformation {
        private final ImageTransform transformation;

        TransformationAdapter(ImageTransform transformation) {
            this.transformation = transformation;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            return transformation.transform(source);
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart in its cache, so different
            // transforms need different keys.
            return transformation.key();
        }
    }

    private static class CallbackAdapter implements Callback {
        private final LoadCallback listener;

        private CallbackAdapter(LoadCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess() {
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onError() {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    private static class BitmapTarget implements Target {
        private final ImageTarget listener;

        private BitmapTarget(ImageTarget listener) {
            this.listener = listener;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // If loadedFrom matches none of the three cases, source stays null.
            ImageLoader.CacheSource source = null;
            switch (loadedFrom) {
                case DISK:
                    source = ImageLoader.CacheSource.DISK;
                    break;
                case MEMORY:
                    source = ImageLoader.CacheSource.MEMORY;
                    break;
                case NETWORK:
                    source = ImageLoader.CacheSource.NETWORK;
                    break;
            }
            if (listener != null) {
                listener.onBitmapLoaded(bitmap, source);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (listener != null) {
                listener.onBitmapFailed(errorDrawable);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (listener != null) {
                listener.onPrepareLoad(placeHolderDrawable);
            }
        }
    }
}
