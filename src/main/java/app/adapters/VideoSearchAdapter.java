/*
 * Fills search-result rows from a list of ycVideoListGetSet items, reusing the channel search row
 * layout and its view ids. The video thumbnail goes in the image slot, the title in the name slot
 * and the video id in the id slot. Each bind sets every view, and empties the date views when the
 * published string is too short. Taps reach one VideoClickListener, read at click time, which
 * receives the position with the whole list and the adapter's Context.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.ycVideoListGetSet;
import ml.megamindcore.youtuberssub4sub20.R;
import util.MonthNames;

public class VideoSearchAdapter extends RecyclerView.Adapter<VideoSearchAdapter.VideoViewHolder> {

    private Context context;
    private ArrayList<ycVideoListGetSet> videos;
    /**
     * Null until setOnItemClickListener is called; taps before that do nothing.
     */
    private VideoClickListener clickListener;

    public interface VideoClickListener {
        /**
         * The receiver gets the whole list and an index and picks the item itself; the index is
         * the holder's adapter position at tap time.
         */
        void onVideoClick(int position, ArrayList<ycVideoListGetSet> items, Context context);
    }

    public VideoSearchAdapter(Context context, ArrayList<ycVideoListGetSet> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same search_channel_items layout as ChannelSearchAdapter, which is why
        // VideoVieWHolder looks up channel-named ids.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.search_channel_items, parent, false);
        return new VideoViewHolder(rootView);
    }

    public void setOnItemClickListener(VideoClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        ycVideoListGetSet getSet = videos.get(position);

        String videoThumbnail = getSet.getVideoThumbnails();
        String videoTitle = getSet.getVideoName();
        String videoDescription = getSet.getVideoDescription();

        String maxDescription = videoDescription;
        int maxLength = 150;
        // A null description passes through unchanged. A description over 150 characters keeps its
        // first 148 plus "...", 151 characters in all; a 200-character text shrinks to 151.
        if (maxDescription != null && maxDescription.length() > maxLength) {
            maxDescription = maxDescription.substring(0, maxLength - 2) + "...";
        }

        String videoId = getSet.getVideoId();
        String videoPublishedDate = getSet.getVideoPublished();

        String day = "", month = "", year = "";
        // Only strings longer than 10 characters are read. Year, month and day are cut at fixed
        // positions 0-3, 5-6 and 8-9; otherwise the date views are cleared.
        if (videoPublishedDate != null && videoPublishedDate.length() > 10) {
            day = videoPublishedDate.substring(8, 10);
            month = videoPublishedDate.substring(5, 7);
            MonthNames monthNames = new MonthNames();
            month = monthNames.getMonthName(month);
            year = videoPublishedDate.substring(0, 4);
        }
        // Set outside the check so that a recycled row always takes this item's date. With a short
        // or null string, all three views get empty text.
        holder.dayView.setText(day);
        holder.monthView.setText(month);
        holder.yearView.setText(year);

        float thumbnailSize = 0.2f;
        int cornerRadius = 30;

        // context is used directly here, so it must be non-null. CenterCrop runs before
        // RoundedCorners(30), so the corners are rounded on the cropped image. thumbnail(0.2f)
        // shows a fifth-size preview first.
        Glide.with(context)
                .load(videoThumbnail)
                .thumbnail(thumbnailSize)
                .apply(new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(cornerRadius)))
                .into(holder.thumbnail);

        holder.nameView.setText(videoTitle);
        holder.descriptionView.setText(maxDescription);
        holder.videoIdView.setText(videoId);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView dayView, monthView, yearView;
        public TextView nameView, descriptionView, videoIdView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            // Ids come from the shared channel row layout; the field names follow the video
            // meaning.
            thumbnail = itemView.findViewById(R.id.channelImage);
            dayView = itemView.findViewById(R.id.searchDay);
            monthView = itemView.findViewById(R.id.searchMonth);
            yearView = itemView.findViewById(R.id.searchYear);
            nameView = itemView.findViewById(R.id.channelName);
            descriptionView = itemView.findViewById(R.id.channelDescription);
            videoIdView = itemView.findViewById(R.id.channelId);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int position = getAdapterPosition();
                        // Drops taps that arrive while the holder has no adapter position, such as
                        // during removal.
                        if (position != RecyclerView.NO_POSITION) {
                            clickListener.onVideoClick(position, videos, context);
                        }
                    }
                }
            });
        }
    }
}
