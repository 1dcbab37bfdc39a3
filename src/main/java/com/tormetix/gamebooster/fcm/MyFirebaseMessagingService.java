/*
 * Receives push messages and logs the sender. A message with a non-empty data map also schedules a
 * MyJobService run through FirebaseJobDispatcher, and a notification part has its body logged.
 * onNewToken logs each refreshed registration token and passes it to handleToken.
 */
package com.tormetix.gamebooster.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only messages that carry data key-value pairs schedule the job; a notification-only
        // message is just logged below.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            scheduleJob();
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        handleToken(token);
    }

    private void handleToken(String token) {

    }

    private void scheduleJob() {
        // GooglePlayDriver lets Google Play services run the job; the job names MyJobService as
        // the service and "my-job-tag" as its tag.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        dispatcher.schedule(dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build());
    }


}
