/*
 * Last five-second step of a subscribe attempt: its ticks keep the button in the "Subscribing"
 * state, and its end decides the outcome. It compares the count stored under new_Enemy_subed
 * (written by GlobalAdapter.saveNewEnemyStats) with the count the SubscribeTimer holds from before
 * the attempt. It then either calls GlobalAdapter.onSubscribeSuccess or resets the card's status
 * to 0 and shows a dialog. It also starts the ToastReminderTimer chain, which repeats "Switch back
 * to App" every four seconds while uiDialogStatus stays 0.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

class StatsCheckTimer extends CountDownTimer {
    final SubscribeTimer subscribeTimer;
    /**
     * The snapshot taken in SubscribeTimer.onFinish; onFinish replaces element 0 with the latest
     * stored count.
     */
    final Long[] subscribers;
    final SharedPreferences prefs;

    StatsCheckTimer(SubscribeTimer subscribeTimer, long millisInFuture, long countDownInterval, Long[] enemy_subscribed, SharedPreferences pref2) {
        super(millisInFuture, countDownInterval);
        this.subscribeTimer = subscribeTimer;

        this.subscribers = enemy_subscribed;
        this.prefs = pref2;

    }

    @Override
    public void onFinish() {
        SharedPreferences preferences_UI_Dialog = this.subscribeTimer.context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ui_DialogEdit = preferences_UI_Dialog.edit();
        // Resetting to 0 starts the reminders; each link in the chain only shows its toast while
        // the value is still 0.
        Ui_DialogEdit.putInt("uiDialogStatus", 0);
        Ui_DialogEdit.apply();
        new ToastReminderTimer(this, 1000*4,1000*1,preferences_UI_Dialog,"Switch back to App").start();

        // Reread at the end instead of using the snapshot from five seconds earlier.
        subscribers[0] = prefs.getLong("new_Enemy_subed", 0);
        Log.v(this.subscribeTimer.globalAdapter.logTag, this.subscribeTimer.name + " Subscribers: " + String.valueOf(this.subscribeTimer.subscribers[0]) + " ->> " + String.valueOf(subscribers[0]) + "false \n");

        // The order of checks matters. An increase counts as success; so does a new count of 0 or
        // above 1000. After that, a decrease reports an unsubscribe and anything else, an equal
        // count, means not subscribed. Example with a baseline of 120: 121 succeeds, 119 reports
        // an unsubscribe, 120 reports not subscribed. With a baseline of 1600, a new count of 1500
        // still succeeds, because the >1000 check comes before the decrease check.
        if (subscribers[0] > this.subscribeTimer.subscribers[0]) {
            Toast.makeText(this.subscribeTimer.context, this.subscribeTimer.name + " Subscribers: " + String.valueOf(this.subscribeTimer.subscribers[0]) + " ->> " + String.valueOf(subscribers[0]), Toast.LENGTH_SHORT).show();

            this.subscribeTimer.globalAdapter.onSubscribeSuccess(this.subscribeTimer.subscribeStatus, this.subscribeTimer.position, this.subscribeTimer.key, this.subscribeTimer.channelCode, this.subscribeTimer.type, this.subscribeTimer.button, this.subscribeTimer.textView, this.subscribeTimer.imageView, this.subscribeTimer.context);

        }else if (subscribers[0] == 0) {
            // In both of these success branches the toast shows the new count plus one; for
            // example, 0 is shown as "->> 1".
            long increment = subscribers[0];
            increment = increment + 1;
            Toast.makeText(this.subscribeTimer.context, this.subscribeTimer.name + " Subscribers: " + String.valueOf(this.subscribeTimer.subscribers[0]) + " ->> " + increment, Toast.LENGTH_SHORT).show();

            this.subscribeTimer.globalAdapter.onSubscribeSuccess(this.subscribeTimer.subscribeStatus, this.subscribeTimer.position, this.subscribeTimer.key, this.subscribeTimer.channelCode, this.subscribeTimer.type, this.subscribeTimer.button, this.subscribeTimer.textView, this.subscribeTimer.imageView, this.subscribeTimer.context);

        } else if (subscribers[0] > 1000) {
            long increment = subscribers[0];
            increment = increment + 1;
            Toast.makeText(this.subscribeTimer.context, this.subscribeTimer.name + " Subscribers: " + String.valueOf(this.subscribeTimer.subscribers[0]) + " ->> " + increment, Toast.LENGTH_SHORT).show();

            this.subscribeTimer.globalAdapter.onSubscribeSuccess(this.subscribeTimer.subscribeStatus, this.subscribeTimer.position, this.subscribeTimer.key, this.subscribeTimer.channelCode, this.subscribeTimer.type, this.subscribeTimer.button, this.subscribeTimer.textView, this.subscribeTimer.imageView, this.subscribeTimer.context);


        } else if (subscribers[0] < this.subscribeTimer.subscribers[0]) {
            // Status 0 lets checkSubscribeStatus start a fresh attempt on the next tap.
            this.subscribeTimer.subscribeStatus[this.subscribeTimer.position] = 0;
            Toast.makeText(this.subscribeTimer.context, this.subscribeTimer.name + " Subscribers: " + String.valueOf(this.subscribeTimer.subscribers[0]) + " ->> " + String.valueOf(subscribers[0]), Toast.LENGTH_SHORT).show();

            this.subscribeTimer.button.setText("Subscribe");
            this.subscribeTimer.globalAdapter.showUnsubscribedDialog(this.subscribeTimer.context);

        } else {

            Toast.makeText(this.subscribeTimer.context, this.subscribeTimer.name + " Subscribers: " + String.valueOf(this.subscribeTimer.subscribers[0]) + " ->> " + String.valueOf(subscribers[0]), Toast.LENGTH_SHORT).show();

            this.subscribeTimer.subscribeStatus[this.subscribeTimer.position] = 0;
            this.subscribeTimer.button.setText("Subscribe");
            this.subscribeTimer.globalAdapter.showNotSubscribedDialog(this.subscribeTimer.context);
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For this 5000 ms countdown, millisUntilFinished/1000 runs about 4 down to 1, so the
        // label counts 1 up to 4. The second setText replaces the first, and status stays 2 so
        // taps open only the Subscribe Now dialog.
        this.subscribeTimer.button.setText("Subscribing: " + (5 - (millisUntilFinished / 1000)));
        this.subscribeTimer.subscribeStatus[this.subscribeTimer.position] = 2;
        this.subscribeTimer.button.setText("Subscribing " + (5 - (millisUntilFinished / 1000)));

    }
}
