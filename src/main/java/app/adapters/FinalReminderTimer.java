package app.adapters;

import android.os.CountDownTimer;
import android.widget.Toast;

class FinalReminderTimer extends CountDownTimer {

    final ThirdReminderTimer thirdReminderTimer;

    FinalReminderTimer(ThirdReminderTimer thirdReminderTimer, long l, long l1) {
        super(l, l1);
        this.thirdReminderTimer = thirdReminderTimer;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {

        Toast.makeText(this.thirdReminderTimer.secondReminderTimer.firstReminderTimer.toastReminderTimer.statsCheckTimer.subscribeTimer.context, this.thirdReminderTimer.secondReminderTimer.firstReminderTimer.toastReminderTimer.message, Toast.LENGTH_SHORT).show();

    }
}
