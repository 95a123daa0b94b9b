/*
 * A step in the "switch back" reminder chain, shaped like SecondReminderTimer. When its countdown
 * ends it checks uiDialogStatus through the chain of outer timers. While that value is still 0 it
 * shows the message and starts a FinalReminderTimer of four seconds with one-second ticks. A
 * nonzero status stops the reminders here.
 */
package app.adapters;

import android.os.CountDownTimer;
import android.widget.Toast;

class ThirdReminderTimer extends CountDownTimer {

    final SecondReminderTimer secondReminderTimer;

    ThirdReminderTimer(SecondReminderTimer secondReminderTimer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.secondReminderTimer = secondReminderTimer;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        int s = secondReminderTimer.firstReminderTimer.toastReminderTimer.prefs.getInt("uiDialogStatus", 0);

        if (s == 0) {

            Toast.makeText(this.secondReminderTimer.firstReminderTimer.toastReminderTimer.statsCheckTimer.subscribeTimer.context, this.secondReminderTimer.firstReminderTimer.toastReminderTimer.message, Toast.LENGTH_SHORT).show();
            new FinalReminderTimer(this, 1000 * 4, 1000 * 1).start();
        }
    }
}
