/*
 * A step in the "switch back" reminder chain. When its countdown ends it rereads uiDialogStatus
 * from the preferences held by the ToastReminderTimer. Only while that value is still 0 does it
 * show the reminder message again and start a ThirdReminderTimer of four seconds. Any other value
 * ends the chain here.
 */
package app.adapters;

import android.os.CountDownTimer;
import android.widget.Toast;

class SecondReminderTimer extends CountDownTimer {

    final FirstReminderTimer firstReminderTimer;

    SecondReminderTimer(FirstReminderTimer firstReminderTimer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.firstReminderTimer = firstReminderTimer;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        int s = firstReminderTimer.toastReminderTimer.prefs.getInt("uiDialogStatus", 0);

        if (s == 0) {

            Toast.makeText(this.firstReminderTimer.toastReminderTimer.statsCheckTimer.subscribeTimer.context, this.firstReminderTimer.toastReminderTimer.message, Toast.LENGTH_SHORT).show();
            new ThirdReminderTimer(this, 1000 * 4, 1000 * 1).start();
        }
    }
}
