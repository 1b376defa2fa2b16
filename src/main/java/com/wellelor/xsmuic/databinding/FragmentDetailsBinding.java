/*
 * Binds the fragment_details layout's LinearLayout root and thirteen required children to typed
 * final fields, matching FragmentDetailsBinding's sibling field for field. inflate builds the tree
 * from that layout and calls bind. bind finds each child by ID in declaration order, then either
 * builds the binding through the private constructor or throws, naming the first ID it could not
 * find.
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

public final class FragmentDetailsBinding implements ViewBinding {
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
   * Called from bind alone, after every lookup returned a view, so no field here is ever null.
   */
  private FragmentDetailsBinding(@NonNull LinearLayout rootView,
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
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and is left unattached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching is done separately
    // below, and with attachToParent true it requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailsBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource ID.
    int id;
    // The ID is written to id before each lookup, so whichever lookup breaks out leaves its own ID
    // behind. If albums_rv is absent, the first three lookups pass, id holds R.id.albums_rv, and
    // nothing after it is checked.
    missingId: {
      id = R.id.album_view_art;
      ShapeableImageView albumViewArt = ViewBindings.findChildViewById(rootView, id);
      if (albumViewArt == null) {
        break missingId;
      }

      id = R.id.album_view_cover_container;
      LinearLayout albumViewCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumViewCoverContainer == null) {
        break missingId;
      }

      id = R.id.album_year_duration;
      // Each lookup's result is cast to its local's type, so a view of the wrong class under a
      // matching ID throws ClassCastException instead of breaking out.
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

      // Built only once all thirteen lookups succeed; the cast also requires the root of
      // fragment_details to be a LinearLayout.
      return new FragmentDetailsBinding((LinearLayout) rootView, albumViewArt,
          albumViewCoverContainer, albumYearDuration, albumsRv, detailsToolbar, queueAddButton,
          selectedAlbum, selectedAlbumContainer, selectedAlbumViewArtist, selectedAlbumViewSize,
          selectedAlbumViewTitle, songsRv, sortButton);
    }
    // getResourceName converts the integer ID held at the break into its readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
