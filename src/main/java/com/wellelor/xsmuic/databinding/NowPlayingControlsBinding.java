/*
 * Binds a playback button layout that is inflated straight into a caller-supplied parent instead
 * of under its own root, so the binding's root is that parent. inflate adds the layout's views
 * under parent and then calls bind on parent. bind finds the five buttons among parent's
 * descendants.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;

public final class NowPlayingControlsBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given. After inflate, that is the parent, not a view created from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton npFastForward;

  @NonNull
  public final ImageButton npFastRewind;

  @NonNull
  public final ImageButton npPlay;

  @NonNull
  public final ImageButton npSkipNext;

  @NonNull
  public final ImageButton npSkipPrev;

  private NowPlayingControlsBinding(@NonNull View rootView, @NonNull ImageButton npFastForward,
      @NonNull ImageButton npFastRewind, @NonNull ImageButton npPlay,
      @NonNull ImageButton npSkipNext, @NonNull ImageButton npSkipPrev) {
    this.rootView = rootView;
    this.npFastForward = npFastForward;
    this.npFastRewind = npFastRewind;
    this.npPlay = npPlay;
    this.npSkipNext = npSkipNext;
    this.npSkipPrev = npSkipPrev;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached overload, so this layout can only be inflated into an existing ViewGroup.
   */
  @NonNull
  public static NowPlayingControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here with the
    // message "parent" before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views become children of
    // parent. The view this call returns is not used.
    inflater.inflate(R.layout.now_playing_controls, parent);
    return bind(parent);
  }

  @NonNull
  public static NowPlayingControlsBinding bind(@NonNull View rootView) {
    int id;
    // Any descendant of rootView with a matching id satisfies a lookup, not only views that came
    // from this layout.
    missingId: {
      id = R.id.np_fast_forward;
      ImageButton npFastForward = ViewBindings.findChildViewById(rootView, id);
      if (npFastForward == null) {
        break missingId;
      }

      id = R.id.np_fast_rewind;
      ImageButton npFastRewind = ViewBindings.findChildViewById(rootView, id);
      if (npFastRewind == null) {
        break missingId;
      }

      id = R.id.np_play;
      ImageButton npPlay = ViewBindings.findChildViewById(rootView, id);
      if (npPlay == null) {
        break missingId;
      }

      id = R.id.np_skip_next;
      ImageButton npSkipNext = ViewBindings.findChildViewById(rootView, id);
      if (npSkipNext == null) {
        break missingId;
      }

      id = R.id.np_skip_prev;
      ImageButton npSkipPrev = ViewBindings.findChildViewById(rootView, id);
      if (npSkipPrev == null) {
        break missingId;
      }

      // No cast is needed because rootView is stored as a plain View. bind therefore accepts any
      // view type that contains the five buttons.
      return new NowPlayingControlsBinding(rootView, npFastForward, npFastRewind, npPlay,
          npSkipNext, npSkipPrev);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
