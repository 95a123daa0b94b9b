/*
 * Once installed as the default handler, it logs the crash with the thread name, then starts the
 * given activity and kills its own process.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Uncaught-exception handler that restarts the app on the screen it was given, in a fresh task,
 * and ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Class<?> restartActivity;
    private String logTag = "CrashHandler: ";

    public CrashHandler(Context context, Class<?> restartActivity) {
        this.context = context;
        this.restartActivity = restartActivity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(logTag, "Uncaught exception in " + thread.getName() + ", restarting " + restartActivity.getSimpleName(), throwable);
        Intent intent = new Intent(context, restartActivity);
        // NEW_TASK lets an application context start the activity, and CLEAR_TASK empties that
        // task so the restarted screen is the only one in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The start request is sent first; killing the process afterwards ends the crashed state,
        // so the screen opens in a new process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
