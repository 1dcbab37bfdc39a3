/*
 * Runs as a WorkManager job that posts one reminder notification opening SplashActivity. It posts
 * nothing when the reminder preference is off. The preference is read on each run, so a change in
 * settings takes effect at the next run.
 */
package com.tormetix.gamebooster.schedulenotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tormetix.gamebooster.R;
import com.tormetix.gamebooster.SplashActivity;
import com.tormetix.gamebooster.utils.AppPreferences;

/** Posts the hourly reminder that opens the app, unless the reminder is switched off. */
public class NotificationWorker extends Worker {

    private static final String CHANNEL_ID = "reminder";

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        if (!AppPreferences.getInstance(context).isReminderEnabled()) {
            // Success is returned here as well, so WorkManager treats a switched-off reminder as
            // done and does not retry.
            return Result.success();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an existing ID is allowed, so every run can make this call
        // without checking.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.reminder), NotificationManager.IMPORTANCE_DEFAULT));
        // FLAG_IMMUTABLE keeps the wrapped intent from being changed by whoever fires it; tapping
        // the notification opens the splash screen.
        PendingIntent openApp = PendingIntent.getActivity(context, 0,
                new Intent(context, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // A fixed id of 1 makes each new reminder replace the one before instead of stacking, and
        // auto-cancel removes it once tapped.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
        return Result.success();
    }
}
