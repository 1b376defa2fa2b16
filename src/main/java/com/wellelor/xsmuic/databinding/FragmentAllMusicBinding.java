/*
 * Binds the fragment_all_music layout's views to typed final fields. Either inflate overload
 * builds the view tree and passes its root to bind, which finds each required child by ID and
 * hands them all to the private constructor. bind also works on a tree inflated elsewhere. getRoot
 * returns the CoordinatorLayout at the top of that tree.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentAllMusicBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView allMusicRv;

  @NonNull
  public final MaterialToolbar searchToolbar;

  @NonNull
  public final ExtendedFloatingActionButton shuffleFab;

  private FragmentAllMusicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView allMusicRv, @NonNull MaterialToolbar searchToolbar,
      @NonNull ExtendedFloatingActionButton shuffleFab) {
    this.rootView = rootView;
    this.allMusicRv = allMusicRv;
    this.searchToolbar = searchToolbar;
    this.shuffleFab = shuffleFab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params built from parent.
    // When attachToParent is true, the root is added just below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_all_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllMusicBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource ID.
    int id;
    // Lookups run in a fixed order, and the first null breaks out, so only the earliest missing
    // view is named and later ones are never checked.
    missingId: {
      id = R.id.all_music_rv;
      RecyclerView allMusicRv = ViewBindings.findChildViewById(rootView, id);
      if (allMusicRv == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      MaterialToolbar searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.shuffle_fab;
      ExtendedFloatingActionButton shuffleFab = ViewBindings.findChildViewById(rootView, id);
      if (shuffleFab == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new FragmentAllMusicBinding((CoordinatorLayout) rootView, allMusicRv, searchToolbar,
          shuffleFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
