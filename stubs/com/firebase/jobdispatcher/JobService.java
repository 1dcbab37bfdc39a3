// Stand-in for Firebase JobDispatcher: service running a job from its start intent.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Jobs arrive here through onStartCommand, and onBind gives null; the library delivers jobs by
 * binding.
 */
public abstract class JobService extends Service {
    private JobParameters running;

    public abstract boolean onStartJob(JobParameters params);

    public abstract boolean onStopJob(JobParameters params);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters p = new JobParameters(intent == null ? null : intent.getStringExtra("tag"));
        if (onStartJob(p)) {
            running = p;
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        JobParameters p = running;
        running = null;
        if (p != null) {
            onStopJob(p);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
