// Stand-in for Firebase JobDispatcher: a job description.
package com.firebase.jobdispatcher;

/**
 * build() accepts a missing service or tag; the library's builder throws.
 */
public class Job {
    final Class<? extends JobService> service;
    final String tag;

    Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;

        public Builder setService(Class<? extends JobService> s) {
            service = s;
            return this;
        }

        public Builder setTag(String t) {
            tag = t;
            return this;
        }

        public Job build() {
            return new Job(service, tag);
        }
    }
}
