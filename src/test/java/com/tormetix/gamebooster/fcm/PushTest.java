/*
 * Tests the push-message handling. Each test builds an intent with the messaging action and
 * delivers it to whichever service the manifest resolves for it. It then reads the log lines
 * written under that service's tag. For a data message, the test also takes the job intent the
 * service started and delivers that as well, to check the job service runs and stops itself.
 */
package com.tormetix.gamebooster.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Messages delivered to the service the manifest declares, as the push server's stand-in does. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers the intent to the service that the manifest declares for it. */
    private static Service deliver(Intent intent) throws Exception {
        // Limiting the intent to this app's package makes resolveService match only services this
        // app declares.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // create then startCommand runs onCreate and onStartCommand (flags 0, start id 1) in the
        // order the system would use.
        return Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1).get();
    }

    private static Intent push() {
        // Every message built here comes from "sender-1", which the service logs as "From:
        // sender-1".
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender-1");
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every line logged under the tag so far in the test, not just those from
        // the last delivery.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void dataMessageRunsTheScheduledJob() throws Exception {
        deliver(push().putExtra("score", "7"));
        assertTrue(logs("MyFirebaseMsgService").contains("From: sender-1"));

        // The oldest service start the data message requested; its "tag" extra names the scheduled
        // job.
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("my-job-tag", job.getStringExtra("tag"));
        // The job intent is itself resolved through the manifest, which must map it to
        // MyJobService.
        Service jobService = deliver(job);
        assertEquals(MyJobService.class, jobService.getClass());
        assertTrue(logs("MyJobService").contains("Performing long running task in scheduled job"));
        // True only if the job service called stopSelf after its work.
        assertTrue("no work is left", shadowOf(jobService).isStoppedBySelf());
    }

    @Test
    public void notificationOnlyMessageSchedulesNothing() throws Exception {
        deliver(push().putExtra("notification_body", "Hello"));
        assertTrue(logs("MyFirebaseMsgService").contains("Message Notification Body: Hello"));
        // Null means the notification-only message requested no service start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void newTokenReachesTheService() throws Exception {
        // A token event carries no sender, only the new token.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("token", "t-42"));
        assertTrue(logs("MyFirebaseMsgService").contains("Refreshed token: t-42"));
    }
}
