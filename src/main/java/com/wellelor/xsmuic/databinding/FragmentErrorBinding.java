/*
 * Binds the fragment_error layout's LinearLayout root, an ImageView, a TextView and a
 * MaterialToolbar to typed final fields. inflate builds the tree and calls bind. bind finds each
 * child by ID, then either builds the binding through the private constructor or throws, naming
 * the first missing view.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final MaterialToolbar errorToolbar;

  private FragmentErrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorIcon,
      @NonNull TextView errorMessage, @NonNull MaterialToolbar errorToolbar) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
    this.errorToolbar = errorToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root parent-derived layout params. A true
    // attachToParent then adds it below and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource ID.
    int id;
    // Lookups run error_icon, error_message, error_toolbar in that order. If error_message is
    // absent, id holds R.id.error_message at the break and error_toolbar is never looked up.
    missingId: {
      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_toolbar;
      MaterialToolbar errorToolbar = ViewBindings.findChildViewById(rootView, id);
      if (errorToolbar == null) {
        break missingId;
      }

      // Reached only with all three children found; the root must be a LinearLayout for this cast.
      return new FragmentErrorBinding((LinearLayout) rootView, errorIcon, errorMessage,
          errorToolbar);
    }
    // getResourceName turns the held ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
