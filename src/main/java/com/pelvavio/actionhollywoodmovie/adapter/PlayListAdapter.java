/*
 * Binds each PlayListItem to a row inflated from R.layout.list_item and casts the row's root to a
 * TextView, so that layout must be a single TextView. The title is both the row's text and the
 * first element of its tag, and the url is the second element, so a handler that reads the tag
 * gets both values without going back to the list.
 */
package com.pelvavio.actionhollywoodmovie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavio.actionhollywoodmovie.R;
import com.pelvavio.actionhollywoodmovie.model.PlayListItem;

import java.util.Arrays;
import java.util.List;

/**
 * The player's playlist: one row per item, showing its title. The row's tag is the List
 * [title, url] that the player reads when the row is tapped.
 */
public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PlayListItem> playList;

    public PlayListAdapter(Context mContext, List<PlayListItem> playList) {
        this.mContext = mContext;
        this.playList = playList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayListItem item = playList.get(position);
        TextView name = (TextView) holder.itemView;
        name.setText(item.getTitle());
        // Arrays.asList gives a fixed-size list in argument order, so the [title, url] order of
        // the tag depends on these two arguments staying in this order.
        name.setTag(Arrays.asList(item.getTitle(), item.getUrl()));
    }

    @Override
    public int getItemCount() {
        return playList.size();
    }
}
