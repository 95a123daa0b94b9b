/*
 * Renders notification items in a RecyclerView, each row showing a formatted time, a heading, body
 * text and two Glide-loaded images. formatTimestamp is also a public static helper that turns
 * epoch milliseconds into a "dd-MM-yyyy HH:mm:ss" string.
 */
package app.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;
import java.util.List;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.postNotificationGetSet;
import ml.megamindcore.youtuberssub4sub20.R;

public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.NotifyViewHolder> {

    private Context context;
    private List<postNotificationGetSet> items;

    /**
     * Calendar.getInstance uses the device's default time zone and locale, so the same instant can
     * print differently on different devices.
     */
    public static String formatTimestamp(long dateLong) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateLong);
        return DateFormat.format("dd-MM-yyyy HH:mm:ss", cal).toString();
    }

    public NotifyAdapter(Context context, List<postNotificationGetSet> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public NotifyAdapter.NotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notify_item, parent, false);
        return new NotifyAdapter.NotifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotifyAdapter.NotifyViewHolder holder, int position) {

        postNotificationGetSet notify = items.get(position);
        // getTimer() is read as seconds. Multiplying by 1000L gives milliseconds in long
        // arithmetic, so 1,700,000,000 becomes 1,700,000,000,000, which would overflow an int.
        holder.timerText.setText(formatTimestamp(notify.getTimer()*1000L));

        holder.headingText.setText(notify.getHeader());

        holder.contentText.setText(notify.getContent());

        // Both image loads are skipped when context is null, but the text fields above are still
        // filled.
        if (context != null) {

            // Center-crop runs before rounding so the 16-pixel corners are cut on the final frame.
            // The personal image below uses a 35-pixel radius and shows the circle-border drawable
            // until it loads.
            Glide
                    .with(context)
                    .load(notify.getCom_img())
                    .thumbnail(0.2f)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16)))
                    .into(holder.combImage)
            ;

            Glide
                    .with(context)
                    .load(notify.getMy_img())
                    .thumbnail(0.2f)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(35)))
                    .apply(RequestOptions.placeholderOf(R.drawable.ui_circle_border))
                    .into(holder.myImage)
            ;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class NotifyViewHolder extends RecyclerView.ViewHolder {

        public TextView headingText, contentText, timerText;
        public ImageView myImage, combImage;

        public NotifyViewHolder(View itemView) {
            super(itemView);

            headingText = itemView.findViewById(R.id.heading);
            contentText = itemView.findViewById(R.id.content);
            timerText = itemView.findViewById(R.id.timer);
            myImage = itemView.findViewById(R.id.my_img);
            combImage = itemView.findViewById(R.id.Comb);
        }

    }
}
