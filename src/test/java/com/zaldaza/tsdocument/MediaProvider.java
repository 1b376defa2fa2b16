/*
 * Keeps an in-memory SQLite table named files behind a ContentProvider that is set up under the
 * MediaStore authority, so app code that queries MediaStore sees only the rows the tests add.
 * register() must run before add() or scan(), which insert through the static instance it saves.
 * Audio and video URIs filter by media_type and stamp it on insert, while other URIs see every
 * row. A numeric last path segment narrows a query to one _id, but delete and update ignore the
 * URI and act on the whole table by their selection alone.
 */
package com.zaldaza.tsdocument;

import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, for tests and runs, for Android's media provider, which Robolectric lacks: one table
 * of files under the "media" authority. Files, audio and video URIs read and write it; audio and
 * video rows are told apart by media_type. Selections, arguments and sort orders are SQLite's.
 */
public class MediaProvider extends ContentProvider {
    /**
     * The provider from the latest register() call; add() inserts through it, so calling add() or
     * scan() before any register() throws NullPointerException.
     */
    private static MediaProvider registered;
    /**
     * In memory and made in onCreate, so every newly set-up provider starts with an empty table
     * and nothing carries over between registrations.
     */
    private SQLiteDatabase db;

    /**
     * Registers the provider for this test. FileProvider keeps the storage roots it first read,
     * which were an earlier test's, so they are forgotten here too.
     */
    public static MediaProvider register() {
        // Each call builds a new provider with a new empty table and replaces the saved one.
        registered = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        try {
            // sCache is a private static field, so it is reached by reflection and cleared for the
            // whole JVM, not just for this provider.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field is renamed or missing, registration fails at once.
            throw new IllegalStateException(e);
        }
        return registered;
    }

    /**
     * Gives the app's uid its package, which the platform's all-files access check looks up, and
     * grants or refuses that access.
     */
    public static void setUpStorageAccess(boolean granted) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        int uid = context.getApplicationInfo().uid;
        Shadows.shadowOf(context.getPackageManager()).setPackagesForUid(uid, context.getPackageName());
        Shadows.shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, context.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Adds a row for the file, with the values the platform's scanner would give it, and more. */
    public static Uri add(Uri table, File file, ContentValues more) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // Strips only the last extension: "report.final.pdf" gives "report.final", "README" stays
        // "README", and ".bashrc" gives an empty title.
        values.put(MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // lastModified is in milliseconds and the column is in seconds, so 3_000_000 ms is stored
        // as 3000; a file that does not exist gives 0 here and a size of 0.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        String mime = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        // An extension MimeTypeMap does not know leaves the mime type null, and the media type
        // then falls to 0.
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Only the prefix decides: "video/mp4" gives the video type, "audio/mpeg" the audio type,
        // and "application/pdf" or null gives 0.
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mime == null ? 0
                : mime.startsWith("video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : mime.startsWith("audio/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : 0);
        // Applied last, so any column in more overrides the value computed above.
        if (more != null) values.putAll(more);
        // An audio or video table URI overwrites media_type again in insert, whatever the mime
        // type or more gave.
        return registered.insert(table, values);
    }

    /** Adds a files row for every file under the folder. */
    public static void scan(File folder) {
        File[] children = folder.listFiles();
        // listFiles gives null for a path that is not a directory or cannot be read; such a folder
        // is skipped without any error.
        if (children == null) return;
        for (File child : children) {
            // Depth first; directories themselves never get a row, only the files inside them.
            if (child.isDirectory()) scan(child);
            else add(MediaStore.Files.getContentUri("external"), child, null);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // is_music defaults to 1, so every row counts as music unless its values set it otherwise.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, artist TEXT, album TEXT, duration INTEGER, resolution TEXT, width INTEGER,"
                + " height INTEGER, _size INTEGER, date_modified INTEGER, date_added INTEGER, mime_type TEXT,"
                + " media_type INTEGER, bucket_display_name TEXT, is_music INTEGER DEFAULT 1)");
        return true;
    }

    /**
     * Matches anywhere in the path, so ".../audio/media" gives the audio type; null means "files"
     * or any other URI, which applies no type filter.
     */
    private static Integer mediaType(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/audio/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        if (path.contains("/video/")) return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Integer type = mediaType(uri);
        List<String> args = new ArrayList<>();
        String where = selection;
        // Example: an audio URI with selection "title = ?" and argument "x" gives "media_type = ?
        // AND (title = ?)" with arguments 2 and "x".
        if (type != null) {
            where = "media_type = ?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
            args.add(String.valueOf(type));
        }
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        // For ".../audio/media/5" the where clause becomes "_id = ? AND (media_type = ? AND (title
        // = ?))", so "5" is put first in the arguments to match the first placeholder.
        if (uri.getLastPathSegment().matches("\\d+")) {
            where = "_id = ?" + (where == null ? "" : " AND (" + where + ")");
            args.add(0, uri.getLastPathSegment());
        }
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Integer type = mediaType(uri);
        if (type != null) values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
        // The new id is appended to the request URI, so querying the returned URI takes the
        // single-row branch; a failed insert gives id -1.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Unlike query, neither the URI's type nor its id narrows what is deleted.
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // As with delete, the URI is ignored and only the selection picks the rows.
        return db.update("files", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
