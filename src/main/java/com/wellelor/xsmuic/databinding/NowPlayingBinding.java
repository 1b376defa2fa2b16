/*
 * Binds the now-playing info layout: song title, artist/album text, duration, rates, seek text, a
 * SeekBar, and a container around the song. inflate creates the layout, attached or detached
 * according to the flag, and hands the root to bind. bind resolves seven children in a fixed order
 * and builds the binding only when none is missing.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;

public final class NowPlayingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView npArtistAlbum;

  @NonNull
  public final TextView npDuration;

  @NonNull
  public final LinearLayout npPlayingSongContainer;

  @NonNull
  public final TextView npRates;

  @NonNull
  public final TextView npSeek;

  @NonNull
  public final SeekBar npSeekBar;

  @NonNull
  public final TextView npSong;

  /**
   * All fields are final and set once. If a view is later replaced in the hierarchy, the binding
   * still points at the view found during bind.
   */
  private NowPlayingBinding(@NonNull LinearLayout rootView, @NonNull TextView npArtistAlbum,
      @NonNull TextView npDuration, @NonNull LinearLayout npPlayingSongContainer,
      @NonNull TextView npRates, @NonNull TextView npSeek, @NonNull SeekBar npSeekBar,
      @NonNull TextView npSong) {
    this.rootView = rootView;
    this.npArtistAlbum = npArtistAlbum;
    this.npDuration = npDuration;
    this.npPlayingSongContainer = npPlayingSongContainer;
    this.npRates = npRates;
    this.npSeek = npSeek;
    this.npSeekBar = npSeekBar;
    this.npSong = npSong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root, for callers that place the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.now_playing, parent, false);
    // Runs only after a detached inflate, so the root joins parent exactly once. A null parent
    // with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowPlayingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block holds the success path, and any null result breaks out to the throw below.
    // For example, a missing np_seek_bar leaves id equal to np_seek_bar after np_artist_album
    // through np_seek were all found.
    missingId: {
      id = R.id.np_artist_album;
      TextView npArtistAlbum = ViewBindings.findChildViewById(rootView, id);
      if (npArtistAlbum == null) {
        break missingId;
      }

      id = R.id.np_duration;
      TextView npDuration = ViewBindings.findChildViewById(rootView, id);
      if (npDuration == null) {
        break missingId;
      }

      id = R.id.np_playing_song_container;
      LinearLayout npPlayingSongContainer = ViewBindings.findChildViewById(rootView, id);
      if (npPlayingSongContainer == null) {
        break missingId;
      }

      id = R.id.np_rates;
      TextView npRates = ViewBindings.findChildViewById(rootView, id);
      if (npRates == null) {
        break missingId;
      }

      id = R.id.np_seek;
      TextView npSeek = ViewBindings.findChildViewById(rootView, id);
      if (npSeek == null) {
        break missingId;
      }

      id = R.id.np_seek_bar;
      SeekBar npSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (npSeekBar == null) {
        break missingId;
      }

      id = R.id.np_song;
      TextView npSong = ViewBindings.findChildViewById(rootView, id);
      if (npSong == null) {
        break missingId;
      }

      // rootView must be the LinearLayout root of now_playing. Any other view type throws
      // ClassCastException here.
      return new NowPlayingBinding((LinearLayout) rootView, npArtistAlbum, npDuration,
          npPlayingSongContainer, npRates, npSeek, npSeekBar, npSong);
    }
    // The message carries the resource name, not the raw int, so the missing id can be read
    // directly from a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
