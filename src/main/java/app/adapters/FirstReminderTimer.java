/*
 * Counts down and, when it ends, shows the message held by its ToastReminderTimer, but only while
 * the saved uiDialogStatus is still 0. After showing it, it starts a SecondReminderTimer.
 */
package app.adapters;

import android.os.CountDownTimer;
import android.widget.Toast;

class FirstReminderTimer extends CountDownTimer {

    final ToastReminderTimer toastReminderTimer;

    FirstReminderTimer(ToastReminderTimer toastReminderTimer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.toastReminderTimer = toastReminderTimer;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        int s = toastReminderTimer.prefs.getInt("uiDialogStatus", 0);

        if (s == 0) {

            Toast.makeText(this.toastReminderTimer.statsCheckTimer.subscribeTimer.context, this.toastReminderTimer.message, Toast.LENGTH_SHORT).show();
            // Runs 1000 * 4 = 4000 ms with a tick every 1000 ms, and starts only on the branch
            // that showed the toast.
            new SecondReminderTimer(this, 1000 * 4, 1000 * 1).start();
        }
    }
}
