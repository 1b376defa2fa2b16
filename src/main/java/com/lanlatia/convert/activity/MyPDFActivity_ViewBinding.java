/*
 * Connects MyPDFActivity's view fields to its layout: the constructor looks up the list,
 * swipe-refresh layout, back icon and text view under a root view, the window's decor view by
 * default, and assigns them, and unbind clears them again. findRequiredViewAsType fails with an
 * error naming the field when a view is missing or of the wrong type.
 */
package com.lanlatia.convert.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysafen.viewer.R;

public class MyPDFActivity_ViewBinding implements Unbinder {
  private MyPDFActivity target;

  public MyPDFActivity_ViewBinding(MyPDFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPDFActivity_ViewBinding(MyPDFActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.swipeView = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeView'", SwipeRefreshLayout.class);
    target.ic_back = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'ic_back'", ImageView.class);
    target.txtConverted = Utils.findRequiredViewAsType(source, R.id.txtConverted, "field 'txtConverted'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPDFActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swipeView = null;
    target.ic_back = null;
    target.txtConverted = null;
  }
}
