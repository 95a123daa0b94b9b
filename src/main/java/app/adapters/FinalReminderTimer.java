/*
 * Last link in the chain of "switch back" reminder timers. When its countdown ends it shows the
 * reminder message once more, reaching the context and text back through ThirdReminderTimer,
 * SecondReminderTimer, FirstReminderTimer and ToastReminderTimer. Unlike the earlier links it does
 * not check uiDialogStatus, and it starts no further timer.
 */
package app.adapters;

import android.os.CountDownTimer;
import android.widget.Toast;

class FinalReminderTimer extends CountDownTimer {

    final ThirdReminderTimer thirdReminderTimer;

    FinalReminderTimer(ThirdReminderTimer thirdReminderTimer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.thirdReminderTimer = thirdReminderTimer;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        Toast.makeText(this.thirdReminderTimer.secondReminderTimer.firstReminderTimer.toastReminderTimer.statsCheckTimer.subscribeTimer.context, this.thirdReminderTimer.secondReminderTimer.firstReminderTimer.toastReminderTimer.message, Toast.LENGTH_SHORT).show();

    }
}
