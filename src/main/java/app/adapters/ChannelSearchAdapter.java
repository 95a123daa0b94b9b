/*
 * Fills search-result rows from a list of ycChannelListGetSet items. Each row shows a rounded
 * channel banner, the name, a description cut to at most 151 characters and the channel id, plus
 * day, month and year when the published string is long enough. The adapter holds the caller's
 * list by reference, so getItemCount and binding read it live. Row taps go to one
 * ChannelClickListener, read at click time, which receives the position with the whole list and
 * the adapter's Context rather than the single item.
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

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.ycChannelListGetSet;
import ml.megamindcore.youtuberssub4sub20.R;
import util.MonthNames;

public class ChannelSearchAdapter extends RecyclerView.Adapter<ChannelSearchAdapter.ChannelViewHolder> {

    private Context context;
    private ArrayList<ycChannelListGetSet> channels;
    /**
     * Null until setOnItemClickListener is called; taps made before then are ignored.
     */
    private ChannelClickListener clickListener;

    public interface ChannelClickListener {
        /**
         * The receiver gets the full list and an index and looks the item up itself; the index is
         * the holder's adapter position at tap time.
         */
        void onChannelClick(int position, ArrayList<ycChannelListGetSet> items, Context context);
    }

    public ChannelSearchAdapter(Context context, ArrayList<ycChannelListGetSet> channels) {
        this.context = context;
        this.channels = channels;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's root parameters are resolved.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.search_channel_items, parent, false);
        return new ChannelViewHolder(rootView);
    }

    public void setOnItemClickListener(ChannelClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ycChannelListGetSet getSet = channels.get(position);

        String channelImage = getSet.getChannelBanner();
        String channelName = getSet.getChannelName();
        String channelDescription = getSet.getChannelDescription();

        // A description over 150 characters keeps its first 148 and gains "...", so a
        // 200-character text becomes 151 characters. length() is called directly, so the
        // description must not be null here.
        String maxDescription = channelDescription;
        int maxLength = 150;
        if (maxDescription.length() > maxLength) {
            maxDescription = maxDescription.substring(0, maxLength - 2) + "...";
        }

        String channelId = getSet.getChannelId();
        String channelPublishedDate = getSet.getChannelPublished();

        String day = "", month = "", year = "";
        // The published string needs more than 10 characters. Year, month and day are cut at
        // positions 0-3, 5-6 and 8-9, and the two-digit month text goes through
        // MonthNames.getMonthName. Shorter or null strings leave the three date views untouched.
        if (channelPublishedDate != null && channelPublishedDate.length() > 10) {
            day = channelPublishedDate.substring(8, 10);
            month = channelPublishedDate.substring(5, 7);
            MonthNames monthNames = new MonthNames();
            month = monthNames.getMonthName(month);
            year = channelPublishedDate.substring(0, 4);

            holder.dayView.setText(day);
            holder.monthView.setText(month);
            holder.yearView.setText(year);
        }

        if (context != null) {
            float thumbnailSize = 0.2f;
            int cornerRadius = 30;

            // Glide shows a copy at 0.2 of full size first, then the full banner, with corners
            // rounded by a 30-pixel radius.
            Glide.with(context)
                    .load(channelImage)
                    .thumbnail(thumbnailSize)
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(cornerRadius)))
                    .into(holder.thumbnail);
        }

        holder.nameView.setText(channelName);
        holder.descriptionView.setText(maxDescription);
        holder.channelIdView.setText(channelId);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView dayView, monthView, yearView;
        public TextView nameView, descriptionView, channelIdView;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.channelImage);
            dayView = itemView.findViewById(R.id.searchDay);
            monthView = itemView.findViewById(R.id.searchMonth);
            yearView = itemView.findViewById(R.id.searchYear);
            nameView = itemView.findViewById(R.id.channelName);
            descriptionView = itemView.findViewById(R.id.channelDescription);
            channelIdView = itemView.findViewById(R.id.channelId);

            // Attached once per holder rather than per bind, so the listener looks up the current
            // position at tap time instead of capturing one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION is returned while the holder is being removed or is not yet
                        // laid out; such taps are dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            clickListener.onChannelClick(position, channels, context);
                        }
                    }
                }
            });
        }
    }
}
