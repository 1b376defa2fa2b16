/*
 * playAt stores the index, sets the screen title and starts the video at that index of the shared
 * list. The completion listener uses the stored index to move to the next one. The list must
 * already hold the requested position, since get throws for an index outside it.
 */
package com.zaldaza.myvideo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldaza.myvideo.R;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.model.video_l;

/**
 * Plays CommonUtilities.FinalVideoList from the "position" extra, with the platform's media
 * controls; at the end of a video the next one starts.
 */
public class play extends AppCompatActivity {
    private VideoView videoView;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        videoView = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(mp -> {
            // With three videos and position 2, the check is 3 < 3, which is false, so playback
            // stops after the last video.
            if (position + 1 < CommonUtilities.FinalVideoList.size()) playAt(position + 1);
        });
        // When no "position" extra is given, playback starts at the first video.
        playAt(getIntent().getIntExtra("position", 0));
    }

    private void playAt(int index) {
        // Stored before anything else so the completion listener advances from the video now
        // playing.
        position = index;
        video_l video = CommonUtilities.FinalVideoList.get(index);
        setTitle(video.getTxt_video_name());
        videoView.setVideoURI(Uri.parse(video.getPath()));
        videoView.start();
    }
}
