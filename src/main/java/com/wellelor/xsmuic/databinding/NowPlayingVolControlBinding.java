/*
 * Binds volume controls that merge into a parent: an ImageButton, a LinearLayout container, a
 * SeekBar and a value TextView. inflate requires the parent, inflates into it and binds against
 * it, so the binding's root is the parent itself.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;

public final class NowPlayingVolControlBinding implements ViewBinding {
  /**
   * Set to the parent during inflate. getRoot therefore returns a view that also holds content
   * unrelated to this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton npVolume;

  @NonNull
  public final LinearLayout npVolumeContainer;

  @NonNull
  public final SeekBar npVolumeSeek;

  @NonNull
  public final TextView npVolumeValue;

  private NowPlayingVolControlBinding(@NonNull View rootView, @NonNull ImageButton npVolume,
      @NonNull LinearLayout npVolumeContainer, @NonNull SeekBar npVolumeSeek,
      @NonNull TextView npVolumeValue) {
    this.rootView = rootView;
    this.npVolume = npVolume;
    this.npVolumeContainer = npVolumeContainer;
    this.npVolumeSeek = npVolumeSeek;
    this.npVolumeValue = npVolumeValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NowPlayingVolControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflation or binding begins.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views directly under parent. This is why bind is given parent rather than
    // the value returned by inflate.
    inflater.inflate(R.layout.now_playing_vol_control, parent);
    return bind(parent);
  }

  @NonNull
  public static NowPlayingVolControlBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in order: np_volume, np_volume_container, np_volume_seek, np_volume_value.
    // If np_volume_seek is absent, id holds np_volume_seek and np_volume_value is never searched.
    missingId: {
      id = R.id.np_volume;
      ImageButton npVolume = ViewBindings.findChildViewById(rootView, id);
      if (npVolume == null) {
        break missingId;
      }

      id = R.id.np_volume_container;
      LinearLayout npVolumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (npVolumeContainer == null) {
        break missingId;
      }

      id = R.id.np_volume_seek;
      SeekBar npVolumeSeek = ViewBindings.findChildViewById(rootView, id);
      if (npVolumeSeek == null) {
        break missingId;
      }

      id = R.id.np_volume_value;
      TextView npVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (npVolumeValue == null) {
        break missingId;
      }

      // rootView is kept without a cast, so any view type that contains the four ids can be bound.
      return new NowPlayingVolControlBinding(rootView, npVolume, npVolumeContainer, npVolumeSeek,
          npVolumeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
