// Stand-in for Firebase JobDispatcher: parameters of a running job.
package com.firebase.jobdispatcher;

public class JobParameters {
    final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }
}
