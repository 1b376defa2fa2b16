/*
 * Binds the fragment_music_containers layout's LinearLayout root, a RecyclerView and a
 * MaterialToolbar to typed final fields. inflate builds the tree and calls bind. bind finds both
 * children by ID and either builds the binding or throws, naming the first ID that is absent.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentMusicContainersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView artistsFoldersRv;

  @NonNull
  public final MaterialToolbar searchToolbar;

  private FragmentMusicContainersBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView artistsFoldersRv, @NonNull MaterialToolbar searchToolbar) {
    this.rootView = rootView;
    this.artistsFoldersRv = artistsFoldersRv;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicContainersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicContainersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens below and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_containers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicContainersBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource ID.
    int id;
    // If artists_folders_rv is absent, id still holds its ID at the break, search_toolbar is never
    // looked up, and the exception names artists_folders_rv.
    missingId: {
      id = R.id.artists_folders_rv;
      RecyclerView artistsFoldersRv = ViewBindings.findChildViewById(rootView, id);
      if (artistsFoldersRv == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      MaterialToolbar searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      // Reached only when both children were found; the root must be a LinearLayout for this cast.
      return new FragmentMusicContainersBinding((LinearLayout) rootView, artistsFoldersRv,
          searchToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
