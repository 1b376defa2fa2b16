/*
 * The song list is loaded once in onCreate, then a one-page ViewPager2 is built whose page holds a
 * RecyclerView of those songs. The songs list is shared by loadSongs and SongsAdapter. Tapping a
 * row calls play, which reuses one MediaPlayer for every song and updates the controls panel.
 * togglePlayPause acts only after play has created that player, and onDestroy releases it.
 */
package com.wellelor.xsmuic.ui;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayoutMediator;
import com.wellelor.xsmuic.R;
import com.wellelor.xsmuic.databinding.FragmentAllMusicBinding;
import com.wellelor.xsmuic.databinding.MainActivityBinding;
import com.wellelor.xsmuic.databinding.PlayerControlsPanelBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The music screen: the songs on the device (MediaStore.Audio) on the one page of the pager, and
 * the controls panel under it. A tap plays the song; play/pause pauses and resumes it.
 */
public class MainActivity extends AppCompatActivity {
    private MainActivityBinding binding;
    private PlayerControlsPanelBinding controls;
    /**
     * Filled only by loadSongs, which runs once before either adapter exists, so the item count
     * seen by SongsAdapter does not change afterward.
     */
    private final List<String[]> songs = new ArrayList<>();
    /**
     * Created on the first play and reused for every later song. It is null before that and again
     * after onDestroy, which togglePlayPause checks.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The two-argument binding inflate attaches the panel to mainView as it inflates it, so no
        // separate addView is needed.
        controls = PlayerControlsPanelBinding.inflate(getLayoutInflater(), binding.mainView);
        controls.playPauseButton.setOnClickListener(v -> togglePlayPause());

        // The query runs synchronously on the main thread, so the progress bar is hidden only
        // after every song has been read.
        loadSongs();
        binding.loadingProgressBar.setVisibility(View.GONE);
        binding.viewPager2.setAdapter(new PagesAdapter());
        // The mediator requires the pager to have its adapter already, which the line above sets.
        // The single tab gets the songs label.
        new TabLayoutMediator(controls.tabLayout, binding.viewPager2,
                (tab, position) -> tab.setText(R.string.songs)).attach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Releasing frees the player's native resources. Setting the field to null makes a
            // later togglePlayPause a no-op.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Reads {path, title, artist} of each song, by title. */
    private void loadSongs() {
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        // The projection order fixes indexes 0 to 2 as path, title and artist. Only rows with
        // IS_MUSIC non-zero are kept, sorted by title ascending. A null cursor leaves the list
        // empty, and try-with-resources closes the cursor even if a read throws.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        }
    }

    private void play(String[] song) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // reset returns the player to the idle state from any state, which setDataSource
            // requires before a second song can be loaded.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(song[0]);
            // prepare is synchronous and blocks the main thread while the file is opened.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException e) {
            controls.playingSong.setText(R.string.cant_play);
            return;
        }
        controls.playingSong.setText(song[1]);
        controls.playingArtist.setText(song[2]);
        // The duration in milliseconds becomes the progress bar's maximum. Nothing here moves the
        // bar's position.
        controls.songProgress.setMax(mediaPlayer.getDuration());
        controls.playPauseButton.setImageResource(R.drawable.ic_pause);
    }

    private void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }
        // A song that has finished reports not playing, so a tap calls start and plays it again
        // from the beginning.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            controls.playPauseButton.setImageResource(R.drawable.ic_play);
        } else {
            mediaPlayer.start();
            controls.playPauseButton.setImageResource(R.drawable.ic_pause);
        }
    }

    /** The pager's one page: all the songs, in fragment_all_music. */
    private class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FragmentAllMusicBinding page = FragmentAllMusicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            page.searchToolbar.setTitle(R.string.songs);
            page.allMusicRv.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            page.allMusicRv.setAdapter(new SongsAdapter());
            return new RecyclerView.ViewHolder(page.getRoot()) {
            };
        }

        /**
         * The whole page, including its inner songs adapter, is built in onCreateViewHolder. With
         * a single page whose content never changes, there is nothing to bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    private class SongsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The position indexes songs directly, so rows follow the title order from the query.
            String[] song = songs.get(position);
            ((TextView) holder.itemView.findViewById(R.id.song_title)).setText(song[1]);
            ((TextView) holder.itemView.findViewById(R.id.song_artist)).setText(song[2]);
            // The lambda captures this row's array, so a tap plays the song bound here. Rebinding
            // a recycled holder replaces the listener.
            holder.itemView.setOnClickListener(v -> play(song));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }
    }
}
