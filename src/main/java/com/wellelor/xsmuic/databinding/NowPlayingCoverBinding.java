/*
 * Binds the now-playing cover layout: a ShapeableImageView for the cover, a SwitchCompat for
 * pause-on-end, and five ImageButtons for equalizer, love, playback speed, repeat and save time.
 * inflate builds the layout, optionally attaches it, and passes the root to bind. bind resolves
 * the seven children in order and returns the binding only when all of them exist.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class NowPlayingCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView npCover;

  @NonNull
  public final ImageButton npEqualizer;

  @NonNull
  public final ImageButton npLove;

  /**
   * The view with this id must be a SwitchCompat or a subclass. Otherwise the assignment in bind
   * throws ClassCastException rather than taking the missing-view path.
   */
  @NonNull
  public final SwitchCompat npPauseOnEnd;

  @NonNull
  public final ImageButton npPlaybackSpeed;

  @NonNull
  public final ImageButton npRepeat;

  @NonNull
  public final ImageButton npSaveTime;

  private NowPlayingCoverBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView npCover, @NonNull ImageButton npEqualizer,
      @NonNull ImageButton npLove, @NonNull SwitchCompat npPauseOnEnd,
      @NonNull ImageButton npPlaybackSpeed, @NonNull ImageButton npRepeat,
      @NonNull ImageButton npSaveTime) {
    this.rootView = rootView;
    this.npCover = npCover;
    this.npEqualizer = npEqualizer;
    this.npLove = npLove;
    this.npPauseOnEnd = npPauseOnEnd;
    this.npPlaybackSpeed = npPlaybackSpeed;
    this.npRepeat = npRepeat;
    this.npSaveTime = npSaveTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowPlayingCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not in any hierarchy. The caller must add it to a parent before it is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowPlayingCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are read against it. The root is not
    // attached at this step.
    View root = inflater.inflate(R.layout.now_playing_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowPlayingCoverBinding bind(@NonNull View rootView) {
    int id;
    // Order is np_cover, np_equalizer, np_love, np_pause_on_end, np_playback_speed, np_repeat,
    // np_save_time. If np_love and np_repeat are both absent, only np_love is reported, because
    // the search stops at the first null.
    missingId: {
      id = R.id.np_cover;
      ShapeableImageView npCover = ViewBindings.findChildViewById(rootView, id);
      if (npCover == null) {
        break missingId;
      }

      id = R.id.np_equalizer;
      ImageButton npEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (npEqualizer == null) {
        break missingId;
      }

      id = R.id.np_love;
      ImageButton npLove = ViewBindings.findChildViewById(rootView, id);
      if (npLove == null) {
        break missingId;
      }

      id = R.id.np_pause_on_end;
      SwitchCompat npPauseOnEnd = ViewBindings.findChildViewById(rootView, id);
      if (npPauseOnEnd == null) {
        break missingId;
      }

      id = R.id.np_playback_speed;
      ImageButton npPlaybackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (npPlaybackSpeed == null) {
        break missingId;
      }

      id = R.id.np_repeat;
      ImageButton npRepeat = ViewBindings.findChildViewById(rootView, id);
      if (npRepeat == null) {
        break missingId;
      }

      id = R.id.np_save_time;
      ImageButton npSaveTime = ViewBindings.findChildViewById(rootView, id);
      if (npSaveTime == null) {
        break missingId;
      }

      // Each argument is known to be non-null at this point, which matches the @NonNull promise on
      // every field.
      return new NowPlayingCoverBinding((LinearLayout) rootView, npCover, npEqualizer, npLove,
          npPauseOnEnd, npPlaybackSpeed, npRepeat, npSaveTime);
    }
    // Runs only after a break from the block above, so the message names exactly one missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
