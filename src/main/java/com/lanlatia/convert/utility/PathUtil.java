package com.lanlatia.convert.utility;

import android.content.Context;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * The PDF tools' side of the viewer's PathUtil: a Uri that another app sends becomes a path.
 */
public class PathUtil {
    private com.sysafen.viewer.util.PathUtil pathUtil;

    public PathUtil(Context context) {
        pathUtil = new com.sysafen.viewer.util.PathUtil(context);
    }

    /** The path of the file the Uri stands for, or null. */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        return com.sysafen.viewer.util.PathUtil.getPath(context, uri);
    }

    /** The path of a cache copy of the Uri's content; with an extension, the copy's name ends in it. */
    public String getPath(Uri uri, String extension) {
        return pathUtil.copyToCache(uri, extension);
    }
}
