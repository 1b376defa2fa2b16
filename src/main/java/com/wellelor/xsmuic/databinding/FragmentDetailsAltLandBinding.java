/*
 * Binds the fragment_details_alt_land layout's LinearLayout root and its thirteen required
 * children to typed final fields. inflate builds the tree and calls bind. bind looks up the
 * children one ID at a time in a fixed order, passes them all to the private constructor, and
 * throws on the first one that is absent. The field names and types match FragmentDetailsBinding;
 * only the layout resource read by inflate differs.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentDetailsAltLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView albumViewArt;

  @NonNull
  public final LinearLayout albumViewCoverContainer;

  @NonNull
  public final TextView albumYearDuration;

  @NonNull
  public final RecyclerView albumsRv;

  @NonNull
  public final MaterialToolbar detailsToolbar;

  @NonNull
  public final ImageButton queueAddButton;

  @NonNull
  public final TextView selectedAlbum;

  @NonNull
  public final LinearLayout selectedAlbumContainer;

  @NonNull
  public final TextView selectedAlbumViewArtist;

  @NonNull
  public final TextView selectedAlbumViewSize;

  @NonNull
  public final TextView selectedAlbumViewTitle;

  @NonNull
  public final RecyclerView songsRv;

  @NonNull
  public final ImageButton sortButton;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null for
   * the life of the binding.
   */
  private FragmentDetailsAltLandBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView albumViewArt,
      @NonNull LinearLayout albumViewCoverContainer, @NonNull TextView albumYearDuration,
      @NonNull RecyclerView albumsRv, @NonNull MaterialToolbar detailsToolbar,
      @NonNull ImageButton queueAddButton, @NonNull TextView selectedAlbum,
      @NonNull LinearLayout selectedAlbumContainer, @NonNull TextView selectedAlbumViewArtist,
      @NonNull TextView selectedAlbumViewSize, @NonNull TextView selectedAlbumViewTitle,
      @NonNull RecyclerView songsRv, @NonNull ImageButton sortButton) {
    this.rootView = rootView;
    this.albumViewArt = albumViewArt;
    this.albumViewCoverContainer = albumViewCoverContainer;
    this.albumYearDuration = albumYearDuration;
    this.albumsRv = albumsRv;
    this.detailsToolbar = detailsToolbar;
    this.queueAddButton = queueAddButton;
    this.selectedAlbum = selectedAlbum;
    this.selectedAlbumContainer = selectedAlbumContainer;
    this.selectedAlbumViewArtist = selectedAlbumViewArtist;
    this.selectedAlbumViewSize = selectedAlbumViewSize;
    this.selectedAlbumViewTitle = selectedAlbumViewTitle;
    this.songsRv = songsRv;
    this.sortButton = sortButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailsAltLandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are dropped and the root stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailsAltLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a false flag lets the root take parent-derived layout params without
    // being added. A true attachToParent then adds it below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_details_alt_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailsAltLandBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource ID.
    int id;
    // Each step stores the ID before looking it up, so a break leaves id naming exactly the view
    // that failed. For example, if sort_button alone is absent, all twelve earlier lookups pass
    // and the exception names sort_button.
    missingId: {
      id = R.id.album_view_art;
      ShapeableImageView albumViewArt = ViewBindings.findChildViewById(rootView, id);
      if (albumViewArt == null) {
        break missingId;
      }

      id = R.id.album_view_cover_container;
      // The result is assigned to a LinearLayout local, so a view of another type under this ID
      // makes bind throw ClassCastException here rather than returning null.
      LinearLayout albumViewCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumViewCoverContainer == null) {
        break missingId;
      }

      id = R.id.album_year_duration;
      TextView albumYearDuration = ViewBindings.findChildViewById(rootView, id);
      if (albumYearDuration == null) {
        break missingId;
      }

      id = R.id.albums_rv;
      RecyclerView albumsRv = ViewBindings.findChildViewById(rootView, id);
      if (albumsRv == null) {
        break missingId;
      }

      id = R.id.details_toolbar;
      MaterialToolbar detailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (detailsToolbar == null) {
        break missingId;
      }

      id = R.id.queue_add_button;
      ImageButton queueAddButton = ViewBindings.findChildViewById(rootView, id);
      if (queueAddButton == null) {
        break missingId;
      }

      id = R.id.selected_album;
      TextView selectedAlbum = ViewBindings.findChildViewById(rootView, id);
      if (selectedAlbum == null) {
        break missingId;
      }

      id = R.id.selected_album_container;
      LinearLayout selectedAlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedAlbumContainer == null) {
        break missingId;
      }

      id = R.id.selected_album_view_artist;
      TextView selectedAlbumViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (selectedAlbumViewArtist == null) {
        break missingId;
      }

      id = R.id.selected_album_view_size;
      TextView selectedAlbumViewSize = ViewBindings.findChildViewById(rootView, id);
      if (selectedAlbumViewSize == null) {
        break missingId;
      }

      id = R.id.selected_album_view_title;
      TextView selectedAlbumViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedAlbumViewTitle == null) {
        break missingId;
      }

      id = R.id.songs_rv;
      RecyclerView songsRv = ViewBindings.findChildViewById(rootView, id);
      if (songsRv == null) {
        break missingId;
      }

      id = R.id.sort_button;
      ImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      // Reached only when all thirteen children were found; the root itself must be a LinearLayout
      // for this cast to succeed.
      return new FragmentDetailsAltLandBinding((LinearLayout) rootView, albumViewArt,
          albumViewCoverContainer, albumYearDuration, albumsRv, detailsToolbar, queueAddButton,
          selectedAlbum, selectedAlbumContainer, selectedAlbumViewArtist, selectedAlbumViewSize,
          selectedAlbumViewTitle, songsRv, sortButton);
    }
    // getResourceName turns the held integer ID into its package:type/entry name, so the message
    // names the layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
