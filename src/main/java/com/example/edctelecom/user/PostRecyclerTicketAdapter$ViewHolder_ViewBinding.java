/*
 * Connects the view fields of a PostRecyclerTicketAdapter.ViewHolder to the views inside one
 * inflated ticket_card_recy row, and disconnects them again. The constructor looks up each view by
 * id in the given source view and stores it, already cast, in the matching holder field. unbind
 * nulls every one of those fields and forgets the holder. It can run only once per binding.
 */
package com.example.edctelecom.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.edctelecom.R;

public class PostRecyclerTicketAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null by unbind, and that null marks the
   * binding as cleared.
   */
  private PostRecyclerTicketAdapter.ViewHolder target;

  /**
   * ButterKnife.bind(this, itemView) in the ViewHolder constructor reaches this constructor, so
   * all eight fields are set before onBind can use them.
   */
  public PostRecyclerTicketAdapter$ViewHolder_ViewBinding(PostRecyclerTicketAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is absent from the row layout or the view has
    // another type. The quoted field name appears in that error message.
    target.textViewbyname = Utils.findRequiredViewAsType(source, R.id.textViewbyname, "field 'textViewbyname'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    target.textViewIdTicket = Utils.findRequiredViewAsType(source, R.id.textViewIdTicket, "field 'textViewIdTicket'", TextView.class);
    target.textviewStateTicket = Utils.findRequiredViewAsType(source, R.id.textviewStateTicket, "field 'textviewStateTicket'", TextView.class);
    target.textviewCouReply = Utils.findRequiredViewAsType(source, R.id.textviewCouReply, "field 'textviewCouReply'", TextView.class);
    target.card_view_item_ticket = Utils.findRequiredViewAsType(source, R.id.card_view_item_ticket, "field 'card_view_item_ticket'", CardView.class);
    target.imageviewTickets = Utils.findRequiredViewAsType(source, R.id.imageviewTickets, "field 'imageviewTickets'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The holder is read into a local before the field is nulled. A second unbind therefore finds
    // null and throws instead of silently clearing the fields again.
    PostRecyclerTicketAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field listed in the constructor is nulled here too, so the holder keeps no references
    // to the row's views after unbind.
    target.textViewbyname = null;
    target.textViewDescription = null;
    target.textViewTime = null;
    target.textViewIdTicket = null;
    target.textviewStateTicket = null;
    target.textviewCouReply = null;
    target.card_view_item_ticket = null;
    target.imageviewTickets = null;
  }
}
