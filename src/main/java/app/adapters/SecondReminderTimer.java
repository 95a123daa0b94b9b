package app.adapters;

import android.os.CountDownTimer;
import android.widget.Toast;

class SecondReminderTimer extends CountDownTimer {

    final DialogReminderTimer dialogReminderTimer;

    SecondReminderTimer(DialogReminderTimer dialogReminderTimer, long l, long l1) {
        super(l, l1);
        this.dialogReminderTimer = dialogReminderTimer;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {

        int s = dialogReminderTimer.toastReminderTimer.prefs.getInt("uiDialogStatus", 0);

        if (s == 0) {

            Toast.makeText(this.dialogReminderTimer.toastReminderTimer.statsCheckTimer.subscribeTimer.context, this.dialogReminderTimer.toastReminderTimer.message, Toast.LENGTH_SHORT).show();
            new ThirdReminderTimer(this, 1000 * 4, 1000 * 1).start();
        }
    }
}
