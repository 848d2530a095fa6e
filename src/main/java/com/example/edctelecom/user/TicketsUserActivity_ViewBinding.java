/*
 * Finds the ticket screen's RecyclerView and SwipeRefreshLayout in the root view and assigns them
 * to the activity. unbind sets both fields back to null and may run only once.
 */
package com.example.edctelecom.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the list and its pull-to-refresh container of TicketsUserActivity and releases them on unbind.
 */
public class TicketsUserActivity_ViewBinding implements Unbinder {
  private TicketsUserActivity target;

  public TicketsUserActivity_ViewBinding(TicketsUserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different class, so a
    // layout mismatch shows up at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TicketsUserActivity target = this.target;
    // An unbind after the bindings were already cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefresh = null;
  }
}
