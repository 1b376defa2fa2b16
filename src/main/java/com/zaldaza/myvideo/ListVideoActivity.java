/*
 * showVideos queries MediaStore and installs a fresh VideoAdapter1 each time, so a refresh
 * rebuilds the whole list rather than updating rows. It runs in onCreate and again on return from
 * request 1001. It also shows the empty-state view exactly when the list is empty.
 */
package com.zaldaza.myvideo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldaza.myvideo.Adapter.VideoAdapter1;
import com.zaldaza.myvideo.model.video_l;

import java.util.ArrayList;

/**
 * The videos on the device, newest first, from MediaStore. The list is read again when the
 * player started from a row (request 1001) returns.
 */
public class ListVideoActivity extends AppCompatActivity {
    private RecyclerView rvVideos;
    private View txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_video);
        rvVideos = findViewById(R.id.rv_videos);
        txtEmpty = findViewById(R.id.txt_empty);
        rvVideos.setLayoutManager(new LinearLayoutManager(this));
        showVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so even a cancelled return reloads the list and picks up any
        // change in the media store since it was last read.
        if (requestCode == 1001) {
            showVideos();
        }
    }

    private void showVideos() {
        ArrayList<video_l> videos = loadVideos();
        rvVideos.setAdapter(new VideoAdapter1(this, videos));
        txtEmpty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private ArrayList<video_l> loadVideos() {
        ArrayList<video_l> videos = new ArrayList<>();
        // The order of these columns fixes the cursor indexes read below: path, display name,
        // resolution, size.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE};
        // Every video is included with no filter, newest modification first. A null cursor yields
        // an empty list and so shows the empty text.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by position in the projection, and the size is read as a long
                // of bytes.
                videos.add(new video_l(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
            }
        }
        return videos;
    }
}
