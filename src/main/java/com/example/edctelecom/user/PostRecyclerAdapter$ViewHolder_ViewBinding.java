/*
 * Fills the four text fields of an announcement row from its layout by id; ButterKnife.bind in the
 * ViewHolder constructor leads here. unbind clears the fields again and may run only once.
 */
package com.example.edctelecom.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the announcement ViewHolder fields to views by id and releases them on unbind.
 */
public class PostRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostRecyclerAdapter.ViewHolder target;

  public PostRecyclerAdapter$ViewHolder_ViewBinding(PostRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id or holds another view type there, so a
    // wrong item_post layout fails when the holder is created.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewUnderTitle = Utils.findRequiredViewAsType(source, R.id.textViewUnderTitle, "field 'textViewUnderTitle'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
    target.textViewUrl = Utils.findRequiredViewAsType(source, R.id.textViewUrl, "field 'textViewUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    PostRecyclerAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.textViewUnderTitle = null;
    target.textViewDescription = null;
    target.textViewUrl = null;
  }
}
