/*
 * Binds the player controls panel, which is inflated into an existing parent. It holds a tab
 * layout, a player view with song and artist texts in a container, play/pause, favorites and queue
 * buttons, and a linear progress indicator. inflate adds the panel's views under the given parent
 * and then binds against that parent. bind finds the nine children in a fixed order and throws on
 * the first one missing, so callers never receive a partly filled binding.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

public final class PlayerControlsPanelBinding implements ViewBinding {
  /**
   * After inflate, this is the caller's parent, not a view from the panel layout, so its type is
   * only known to be View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton favoritesButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final LinearLayout playerView;

  @NonNull
  public final TextView playingArtist;

  @NonNull
  public final TextView playingSong;

  @NonNull
  public final LinearLayout playingSongContainer;

  @NonNull
  public final ImageButton queueButton;

  /**
   * A LinearProgressIndicator field. The view with song_progress must be that class or a subclass,
   * or bind throws ClassCastException at this assignment.
   */
  @NonNull
  public final LinearProgressIndicator songProgress;

  @NonNull
  public final TabLayout tabLayout;

  private PlayerControlsPanelBinding(@NonNull View rootView, @NonNull ImageButton favoritesButton,
      @NonNull ImageButton playPauseButton, @NonNull LinearLayout playerView,
      @NonNull TextView playingArtist, @NonNull TextView playingSong,
      @NonNull LinearLayout playingSongContainer, @NonNull ImageButton queueButton,
      @NonNull LinearProgressIndicator songProgress, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.favoritesButton = favoritesButton;
    this.playPauseButton = playPauseButton;
    this.playerView = playerView;
    this.playingArtist = playingArtist;
    this.playingSong = playingSong;
    this.playingSongContainer = playingSongContainer;
    this.queueButton = queueButton;
    this.songProgress = songProgress;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached overload, so the panel is only ever built inside an existing ViewGroup.
   */
  @NonNull
  public static PlayerControlsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the @NonNull contract at run time. Without it, a null parent would fail later,
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent. The panel's views join parent's children, and
    // the returned view is not used.
    inflater.inflate(R.layout.player_controls_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerControlsPanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run favorites_button, play_pause_button, player_view, playing_artist, playing_song,
    // playing_song_container, queue_button, song_progress, tab_layout. If playing_song is missing,
    // id names playing_song, and the last three ids are never searched. Matches may come from
    // anywhere under parent.
    missingId: {
      id = R.id.favorites_button;
      ImageButton favoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.player_view;
      LinearLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playing_artist;
      TextView playingArtist = ViewBindings.findChildViewById(rootView, id);
      if (playingArtist == null) {
        break missingId;
      }

      id = R.id.playing_song;
      TextView playingSong = ViewBindings.findChildViewById(rootView, id);
      if (playingSong == null) {
        break missingId;
      }

      id = R.id.playing_song_container;
      LinearLayout playingSongContainer = ViewBindings.findChildViewById(rootView, id);
      if (playingSongContainer == null) {
        break missingId;
      }

      id = R.id.queue_button;
      ImageButton queueButton = ViewBindings.findChildViewById(rootView, id);
      if (queueButton == null) {
        break missingId;
      }

      id = R.id.song_progress;
      LinearProgressIndicator songProgress = ViewBindings.findChildViewById(rootView, id);
      if (songProgress == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only once all nine views are non-null, so every public field holds a real view.
      return new PlayerControlsPanelBinding(rootView, favoritesButton, playPauseButton, playerView,
          playingArtist, playingSong, playingSongContainer, queueButton, songProgress, tabLayout);
    }
    // id still holds the last id assigned before the break, which is the first one that failed.
    // Its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
