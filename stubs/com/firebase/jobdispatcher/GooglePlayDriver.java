// Stand-in for Firebase JobDispatcher: driver that starts job services at once.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void start(Job job) {
        context.startService(new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").setClass(context, job.service)
                .putExtra("tag", job.tag));
    }
}
