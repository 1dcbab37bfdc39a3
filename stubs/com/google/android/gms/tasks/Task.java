// Stand-in for Google Play services Tasks: an already completed task.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract T getResult();

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // Calls back synchronously; real tasks post to the main thread.
        listener.onComplete(this);
        return this;
    }
}
