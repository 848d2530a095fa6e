/*
 * RecyclerView adapter that lists support tickets as cards, with an optional spinner row at the
 * end. Every row is a PostItemTickets in one list shared with the caller. A blank entry appended
 * by addLoading stands in for the spinner row, and isLoaderVisible tells getItemViewType to draw
 * the last position as that spinner. The holders write into the row views when bound. A card click
 * starts ViewTickitActivity and passes the ticket's fields as extras.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.edctelecom.R;

import java.util.List;

public class PostRecyclerTicketAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        /**
         * These two values are the only ones getItemViewType returns, and onCreateViewHolder
         * switches on them.
         */
        private static final int VIEW_TYPE_LOADING = 0;
        private static final int VIEW_TYPE_NORMAL = 1;
        /**
         * While this is true, the last list entry is the placeholder added by addLoading, not a
         * real ticket.
         */
        private boolean isLoaderVisible = false;
        /**
         * Holds the caller's list object itself, so changes made here are seen by the caller and
         * the other way round.
         */
        private List<PostItemTickets> mPostItems;
        /**
         * Used to look up colour resources and to start the detail activity from card clicks.
         */
        public Context context;

        public PostRecyclerTicketAdapter(List<PostItemTickets> postItems, Context c) {
            mPostItems = postItems;
            context=c;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            switch (viewType) {
                case VIEW_TYPE_NORMAL:
                    return new ViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_card_recy, parent, false));
                case VIEW_TYPE_LOADING:
                    // Spinner rows inflate item_loading and show no ticket data.
                    return new ProgressHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
                // Not reached from this adapter, because getItemViewType returns only 0 or 1.
                default:return null;
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Binding is left to each holder type; ViewHolder fills the card, while ProgressHolder
            // adds nothing of its own.
            holder.onBind(position);


        }

        @Override
        public int getItemViewType(int position) {
            if (isLoaderVisible) {
                // Only the last position becomes the spinner. With 4 tickets plus the placeholder,
                // size is 5, so position 4 is loading and positions 0 to 3 are normal.
                return position == mPostItems.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
            } else {
                return VIEW_TYPE_NORMAL;
            }
        }

        @Override
        public int getItemCount() {
            return mPostItems == null ? 0 : mPostItems.size();
        }

        public void addItems(List<PostItemTickets> postItems) {
            mPostItems.addAll(postItems);
            // Redraws all rows rather than only the appended range.
            notifyDataSetChanged();
        }

        /**
         * The placeholder takes a real slot in the list so getItemCount counts it. The flag is set
         * first, so that position is given the loading type when the inserted row is bound.
         */
        public void addLoading() {
            isLoaderVisible = true;
            mPostItems.add(new PostItemTickets());
            notifyItemInserted(mPostItems.size() - 1);
        }

        /**
         * Expects to be called after addLoading while the placeholder is still last. On an empty
         * list, position becomes -1 and getItem throws.
         */
        public void removeLoading() {
            isLoaderVisible = false;
            int position = mPostItems.size() - 1;
            PostItemTickets item = getItem(position);
            if (item != null) {
                mPostItems.remove(position);
                notifyItemRemoved(position);
            }
        }

        public void clear() {
            // Resetting the flag matters: otherwise the last real item added later would be drawn
            // as a spinner.
            isLoaderVisible = false;
            mPostItems.clear();
            notifyDataSetChanged();
        }

        PostItemTickets getItem(int position) {
            return mPostItems.get(position);
        }

        public class ViewHolder extends BaseViewHolder {

            @BindView(R.id.textViewbyname)
            TextView textViewbyname;
            @BindView(R.id.textViewDescription)
            TextView textViewDescription;
            @BindView(R.id.textViewTime)
            TextView textViewTime;
            @BindView(R.id.textViewIdTicket)
            TextView textViewIdTicket;
            @BindView(R.id.textviewStateTicket)
            TextView textviewStateTicket;
            @BindView(R.id.textviewCouReply)
            TextView textviewCouReply;
            @BindView(R.id.card_view_item_ticket)
            CardView card_view_item_ticket;
            @BindView(R.id.imageviewTickets)
            ImageView imageviewTickets;
            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            protected void clear() {
            }

            public void onBind(int position) {
                super.onBind(position);
                {
                    // Read straight from the shared list by position. The listener below captures
                    // this item, so a click opens the ticket that was bound most recently.
                    final PostItemTickets item = mPostItems.get(position);

                    textViewbyname.setText(item.getByname());
                    textViewIdTicket.setText(item.getIdticket());
                    textViewDescription.setText(item.getDescription());
                    textViewTime.setText(item.getTime());
                    textviewCouReply.setText(Integer.toString(item.getCoreply()));
                    textViewIdTicket.setText(item.getIdticket());
                    textviewStateTicket.setText(item.getStateticket());

                    // Green is the fallback. For example, "orange" gives R.color.orange, while
                    // "green", "" or any unmatched string stays R.color.green.
                    int colortextstate = R.color.green;
                    if(item.getColorstateticket().equals("red")){
                        colortextstate = R.color.red;
                    }else if (item.getColorstateticket().equals("orange")){
                        colortextstate = R.color.orange;
                    }else if (item.getColorstateticket().equals("blue")){
                        colortextstate = R.color.blue;
                    }
                    textviewStateTicket.setTextColor(context.getResources().getColor(colortextstate));

                    // The same resource id is shown in the row and sent to the detail screen as
                    // the "imagetickby" extra.
                    ResultImageProfile resultImageProfile = new ResultImageProfile(item.getImageprofile());

                    imageviewTickets.setImageResource(resultImageProfile.getResurse());




                    // setOnClickListener replaces the listener from the card's previous binding,
                    // so a recycled card never opens an old ticket.
                    card_view_item_ticket.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent cardint = new Intent(context, ViewTickitActivity.class);
                            cardint.putExtra("By",item.getByname());
                            cardint.putExtra("Time",item.getTime());
                            cardint.putExtra("imagetickby",resultImageProfile.getResurse());
                            cardint.putExtra("state",item.getStateticket());
                            cardint.putExtra("colorstate",item.getColorstateticket());
                            // The reply count travels as a String, not an int, so the receiver
                            // must read it with getStringExtra.
                            cardint.putExtra("coreply",Integer.toString(item.getCoreply()));
                            cardint.putExtra("Idt",item.getIdticket());
                            cardint.putExtra("Description",item.getDescription());

                            context.startActivity(cardint);
                        }
                    });

                }
            }


        }

        /**
         * Holder for the spinner row; it has no bound fields and draws only the item_loading
         * layout.
         */
        public class ProgressHolder extends BaseViewHolder {


            ProgressHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            protected void clear() {
            }

        }

    }
