/*
 * Gives typed access to a modal list layout: a title, an elapsed-time text, a RecyclerView, a
 * divider, and a button row with delete, negative and positive buttons. Views come either from
 * inflate, which builds the modal_rv layout and passes its root on, or from bind on an existing
 * root. bind is the single place that checks all eight children before any binding exists.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;
import com.google.android.material.button.MaterialButton;

public final class ModalRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so callers get only base View methods on it.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final RecyclerView modalRv;

  @NonNull
  public final TextView sleepTimerElapsed;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ModalRvBinding(@NonNull LinearLayout rootView, @NonNull View bottomDivider,
      @NonNull LinearLayout btnContainer, @NonNull MaterialButton btnDelete,
      @NonNull MaterialButton btnNegative, @NonNull MaterialButton btnPositive,
      @NonNull RecyclerView modalRv, @NonNull TextView sleepTimerElapsed, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.btnContainer = btnContainer;
    this.btnDelete = btnDelete;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.modalRv = modalRv;
    this.sleepTimerElapsed = sleepTimerElapsed;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says. The flag only decides whether addView
    // runs afterwards, and it needs a non-null parent when true.
    View root = inflater.inflate(R.layout.modal_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalRvBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in this order: bottom_divider, btn_container, btnDelete, btnNegative,
    // btnPositive, modal_rv, sleep_timer_elapsed, title. The first miss wins, so a layout lacking
    // both btnNegative and title reports only btnNegative.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.btn_container;
      LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnNegative;
      MaterialButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.modal_rv;
      RecyclerView modalRv = ViewBindings.findChildViewById(rootView, id);
      if (modalRv == null) {
        break missingId;
      }

      id = R.id.sleep_timer_elapsed;
      TextView sleepTimerElapsed = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerElapsed == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to LinearLayout means bind must receive the layout's own root, not a parent that
      // contains it.
      return new ModalRvBinding((LinearLayout) rootView, bottomDivider, btnContainer, btnDelete,
          btnNegative, btnPositive, modalRv, sleepTimerElapsed, title);
    }
    // Reached only through a break. At that point id is the resource id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
