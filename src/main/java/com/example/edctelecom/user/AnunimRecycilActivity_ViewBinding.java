/*
 * Looks up the activity's list and its pull-to-refresh container by id in the given root and
 * stores them in the activity's fields. unbind nulls those fields again and may run only once per
 * binding.
 */
package com.example.edctelecom.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the list and its pull-to-refresh container of AnunimRecycilActivity and releases them on unbind.
 */
public class AnunimRecycilActivity_ViewBinding implements Unbinder {
  private AnunimRecycilActivity target;

  public AnunimRecycilActivity_ViewBinding(AnunimRecycilActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a wrong
    // layout fails at bind time and not on first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AnunimRecycilActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefresh = null;
  }
}
