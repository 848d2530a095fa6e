/*
 * Adapter for announcements. While the next page loads, it also shows a loading row at the end.
 * That row is an empty PostItem placeholder appended to the same list. isLoaderVisible tells
 * getItemViewType to draw the last position as the loading row. addLoading and removeLoading
 * therefore come in pairs, and new items should be added only after removeLoading, or the
 * placeholder ends up before them. Rows bind through BaseViewHolder.onBind, and the held context
 * opens a link when its text is tapped.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Announcement list with an optional trailing loading row, the twin of PostRecyclerTicketAdapter.
 * The caller's list is kept by reference.
 */
public class PostRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        /**
         * View types returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private static final int VIEW_TYPE_LOADING = 0;
        private static final int VIEW_TYPE_NORMAL = 1;
        /**
         * True from addLoading until removeLoading or clear; while true, the last position is the
         * loading row.
         */
        private boolean isLoaderVisible = false;
        private List<PostItem> mPostItems;
        public Context context;

        public PostRecyclerAdapter(List<PostItem> postItems, Context c) {
            // Because the list is shared, edits the caller makes to it directly are drawn only
            // after a notify call.
            mPostItems = postItems;
            context = c;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_NORMAL:
                    return new ViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false));
                case VIEW_TYPE_LOADING:
                    return new ProgressHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
                default:return null;
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public int getItemViewType(int position) {
            if (isLoaderVisible) {
                // With 6 entries including the placeholder, position 5 is the loading row and
                // positions 0 to 4 are announcements.
                return position == mPostItems.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
            } else {
                return VIEW_TYPE_NORMAL;
            }
        }

        @Override
        public int getItemCount() {
            return mPostItems == null ? 0 : mPostItems.size();
        }

        public void addItems(List<PostItem> postItems) {
            mPostItems.addAll(postItems);
            // notifyDataSetChanged redraws every row, since the appended range is not reported on
            // its own.
            notifyDataSetChanged();
        }

        public void addLoading() {
            isLoaderVisible = true;
            // The empty PostItem only fills the last position; it is never bound as an
            // announcement because that position gets VIEW_TYPE_LOADING.
            mPostItems.add(new PostItem());
            notifyItemInserted(mPostItems.size() - 1);
        }

        public void removeLoading() {
            isLoaderVisible = false;
            // The last entry is taken to be the placeholder from addLoading, so calling this with
            // no placeholder present removes a real announcement.
            int position = mPostItems.size() - 1;
            PostItem item = getItem(position);
            if (item != null) {
                mPostItems.remove(position);
                notifyItemRemoved(position);
            }
        }

        public void clear() {
            isLoaderVisible = false;
            // This also drops any placeholder, which is why isLoaderVisible is reset with the
            // list.
            mPostItems.clear();
            notifyDataSetChanged();
        }

        PostItem getItem(int position) {
            return mPostItems.get(position);
        }

        public class ViewHolder extends BaseViewHolder {

            @BindView(R.id.textViewTitle)
            TextView textViewTitle;
            @BindView(R.id.textViewUnderTitle)
            TextView textViewUnderTitle;
            @BindView(R.id.textViewDescription)
            TextView textViewDescription;
            @BindView(R.id.textViewUrl)
            TextView textViewUrl;
            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Nothing to reset: onBind overwrites all four texts and the click listener each time.
             */
            @Override
            protected void clear() {
            }

            public void onBind(int position) {
                super.onBind(position);
                // The item is final so the listener below captures the item bound now; a recycled
                // row gets a fresh listener on every bind.
                final PostItem item = mPostItems.get(position);

                textViewTitle.setText(item.getTitle());
                textViewUnderTitle.setText(item.getUnder_title());
                textViewDescription.setText(item.getDescription());
                textViewUrl.setText(item.getTexturlstring());

                // The link text opens the announcement's URL.
                textViewUrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is parsed as given, and whatever app handles ACTION_VIEW for
                        // that URI is started.
                        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrlstring()));
                        context.startActivity(web);
                    }
                });
            }
        }

        public class ProgressHolder extends BaseViewHolder {

            ProgressHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * The loading row has no content to reset.
             */
            @Override
            protected void clear() {
            }
        }
}
