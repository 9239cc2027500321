/*
 * Shows each Video's title in a TextView row. A tap opens PlayVideoActivity with the video's id,
 * title, image and type as intent extras. Rows are recycled, so each bind sets both the text and a
 * new click listener for the video now at that position. The listener captures the Video object
 * itself, not its position.
 */
package com.pelvavio.actionhollywoodmovie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavio.actionhollywoodmovie.R;
import com.pelvavio.actionhollywoodmovie.model.Video;
import com.pelvavio.actionhollywoodmovie.view.PlayVideoActivity;

import java.util.List;

/**
 * One row per video, showing its title. A tap on a row plays the video in PlayVideoActivity.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Video> videoList;

    public VideoAdapter(Context mContext, List<Video> videoList) {
        this.mContext = mContext;
        this.videoList = videoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it adds
        // nothing of its own.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Video video = videoList.get(position);
        ((TextView) holder.itemView).setText(video.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These four extra keys are the ones the player screen is opened with;
                // PlayVideoActivityTest builds an intent with the same keys by hand to open it.
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                intent.putExtra("PLAYLIST_ID", video.getId());
                intent.putExtra("PLAYLIST_NAME", video.getTitle());
                intent.putExtra("PLAYLIST_IMAGE", video.getImage());
                intent.putExtra("PLAYLIST_TYPE", video.getType());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
