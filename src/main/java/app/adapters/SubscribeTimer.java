/*
 * Main 20-second countdown of a subscribe attempt, started by GlobalAdapter.startSubscribeFlow
 * after the video opens. Each tick shows the seconds left on the card's button. At the end it
 * requests fresh statistics for the channel saved under new_enemy_selected_uuid_channel and starts
 * a five-second StatsCheckTimer. Its fields carry everything onSubscribeSuccess needs, and
 * StatsCheckTimer reads them from here.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

class SubscribeTimer extends CountDownTimer {
    final GlobalAdapter globalAdapter;
    final Button button;
    final Context context;
    final int[] subscribeStatus;
    final int position;
    final String name;

    /**
     * One-element array shared with startSubscribeFlow; element 0 is the count before subscribing,
     * read from old_Enemy_subed.
     */
    final Long[] subscribers;
    final String key;
    final String channelCode;
    final String type;
    final TextView textView;
    final ImageView imageView;

    SubscribeTimer(GlobalAdapter globalAdapter, long millisInFuture, long countDownInterval, Button button, Context context, int[] subscribeStatus, int position, String name, Long[] enemy_subscribed, String key, String channelId, String type, TextView diamondCountText, ImageView diamondImage) {
        super(millisInFuture, countDownInterval);
        this.globalAdapter = globalAdapter;
        this.button = button;
        this.context = context;
        this.subscribeStatus = subscribeStatus;

        this.position = position;
        this.name = name;
        this.subscribers = enemy_subscribed;
        this.key = key;
        this.channelCode = channelId;
        this.type = type;
        this.textView = diamondCountText;
        this.imageView = diamondImage;
    }

    @Override
    public void onFinish() {

        Toast.makeText(this.context, "Confirming.....", Toast.LENGTH_SHORT).show();

        SharedPreferences pref2 = this.context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String enemyCHUUid = pref2.getString("new_enemy_selected_uuid_channel","!");

        globalAdapter.sendGlobalPost(enemyCHUUid);
        // StatsCheckTimer overwrites this snapshot with a fresh read of the same key when it
        // finishes, five seconds later.
        final Long[] enemy_subscribed = {pref2.getLong("new_Enemy_subed", 0)};
        new StatsCheckTimer(this, 1000 * 5, 1000 * 1, enemy_subscribed, pref2).start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division shows whole seconds left; for example, 19500 ms shows 19.
        this.button.setText("Subscribing " + millisUntilFinished / 1000);

    }
}
