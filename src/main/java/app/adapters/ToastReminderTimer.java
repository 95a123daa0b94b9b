/*
 * First step of the reminder chain that StatsCheckTimer starts right after setting uiDialogStatus
 * to 0. When its countdown ends it shows the message only if the status is still 0, then starts a
 * FirstReminderTimer of four seconds. Setting uiDialogStatus to any other value before then stops
 * the chain. Later links read prefs and message from this object.
 */
package app.adapters;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.widget.Toast;

class ToastReminderTimer extends CountDownTimer {

    final StatsCheckTimer statsCheckTimer;
    final SharedPreferences prefs;
    final String message;

    ToastReminderTimer(StatsCheckTimer statsCheckTimer,long millisInFuture, long countDownInterval, SharedPreferences prefs, String message) {
        super(millisInFuture, countDownInterval);
            this.statsCheckTimer = statsCheckTimer;
        this.prefs = prefs;
        this.message = message;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        int s = prefs.getInt("uiDialogStatus", 0);

        if (s == 0) {

            Toast.makeText(statsCheckTimer.subscribeTimer.context, message, Toast.LENGTH_SHORT).show();
            new FirstReminderTimer(this, 1000 * 4, 1000 * 1).start();
        }
    }
}
