/*
 * Binds the fragment_equalizer layout's LinearLayout root and thirteen required children to typed
 * final fields: a MaterialToolbar, five TextViews freq0 to freq4, and seven Material Sliders.
 * inflate builds the tree and calls bind. bind looks up every ID in declaration order, then either
 * passes all the views to the private constructor or throws, naming the first one it could not
 * find.
 */
package com.wellelor.xsmuic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellelor.xsmuic.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.slider.Slider;

public final class FragmentEqualizerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar eqToolbar;

  @NonNull
  public final TextView freq0;

  @NonNull
  public final TextView freq1;

  @NonNull
  public final TextView freq2;

  @NonNull
  public final TextView freq3;

  @NonNull
  public final TextView freq4;

  @NonNull
  public final Slider slider0;

  @NonNull
  public final Slider slider1;

  @NonNull
  public final Slider slider2;

  @NonNull
  public final Slider slider3;

  @NonNull
  public final Slider slider4;

  @NonNull
  public final Slider sliderBass;

  @NonNull
  public final Slider sliderVirt;

  /**
   * Only bind calls this, after all thirteen lookups returned views, so every field it sets is
   * non-null.
   */
  private FragmentEqualizerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar eqToolbar, @NonNull TextView freq0, @NonNull TextView freq1,
      @NonNull TextView freq2, @NonNull TextView freq3, @NonNull TextView freq4,
      @NonNull Slider slider0, @NonNull Slider slider1, @NonNull Slider slider2,
      @NonNull Slider slider3, @NonNull Slider slider4, @NonNull Slider sliderBass,
      @NonNull Slider sliderVirt) {
    this.rootView = rootView;
    this.eqToolbar = eqToolbar;
    this.freq0 = freq0;
    this.freq1 = freq1;
    this.freq2 = freq2;
    this.freq3 = freq3;
    this.freq4 = freq4;
    this.slider0 = slider0;
    this.slider1 = slider1;
    this.slider2 = slider2;
    this.slider3 = slider3;
    this.slider4 = slider4;
    this.sliderBass = sliderBass;
    this.sliderVirt = sliderVirt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build params from, and the
    // root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params. A
    // true attachToParent then adds it below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_equalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEqualizerBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource ID.
    int id;
    // Each ID is stored before its lookup, so a break leaves id on the missing view. If freq3 is
    // absent, eq_toolbar through freq2 pass, id holds R.id.freq3 at the break, and no slider is
    // looked up.
    missingId: {
      id = R.id.eq_toolbar;
      MaterialToolbar eqToolbar = ViewBindings.findChildViewById(rootView, id);
      if (eqToolbar == null) {
        break missingId;
      }

      id = R.id.freq0;
      TextView freq0 = ViewBindings.findChildViewById(rootView, id);
      if (freq0 == null) {
        break missingId;
      }

      id = R.id.freq1;
      TextView freq1 = ViewBindings.findChildViewById(rootView, id);
      if (freq1 == null) {
        break missingId;
      }

      id = R.id.freq2;
      TextView freq2 = ViewBindings.findChildViewById(rootView, id);
      if (freq2 == null) {
        break missingId;
      }

      id = R.id.freq3;
      TextView freq3 = ViewBindings.findChildViewById(rootView, id);
      if (freq3 == null) {
        break missingId;
      }

      id = R.id.freq4;
      TextView freq4 = ViewBindings.findChildViewById(rootView, id);
      if (freq4 == null) {
        break missingId;
      }

      id = R.id.slider0;
      // The found view is cast to Slider on assignment, so a view of another type under this ID
      // throws ClassCastException rather than breaking out.
      Slider slider0 = ViewBindings.findChildViewById(rootView, id);
      if (slider0 == null) {
        break missingId;
      }

      id = R.id.slider1;
      Slider slider1 = ViewBindings.findChildViewById(rootView, id);
      if (slider1 == null) {
        break missingId;
      }

      id = R.id.slider2;
      Slider slider2 = ViewBindings.findChildViewById(rootView, id);
      if (slider2 == null) {
        break missingId;
      }

      id = R.id.slider3;
      Slider slider3 = ViewBindings.findChildViewById(rootView, id);
      if (slider3 == null) {
        break missingId;
      }

      id = R.id.slider4;
      Slider slider4 = ViewBindings.findChildViewById(rootView, id);
      if (slider4 == null) {
        break missingId;
      }

      id = R.id.sliderBass;
      Slider sliderBass = ViewBindings.findChildViewById(rootView, id);
      if (sliderBass == null) {
        break missingId;
      }

      id = R.id.sliderVirt;
      Slider sliderVirt = ViewBindings.findChildViewById(rootView, id);
      if (sliderVirt == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout's root to be a
      // LinearLayout.
      return new FragmentEqualizerBinding((LinearLayout) rootView, eqToolbar, freq0, freq1, freq2,
          freq3, freq4, slider0, slider1, slider2, slider3, slider4, sliderBass, sliderVirt);
    }
    // getResourceName turns the integer ID left by the break into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
