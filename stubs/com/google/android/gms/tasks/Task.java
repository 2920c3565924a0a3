/*
 * Stand-in for Play services' tasks (not served here), for the wearable stand-in: a task that
 * has already succeeded.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult mResult;

    public Task(TResult result) {
        mResult = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(mResult);
        return this;
    }
}
