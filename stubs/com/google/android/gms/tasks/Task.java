// Stand-in for Google Play services' Task, part of the Google sign-in stand-in: a task that has
// ended with its result or its failure, or is still running until complete is called.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception failure;

    public Task() {
    }

    public Task(T result, Exception failure) {
        complete(result, failure);
    }

    public void complete(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
        complete = true;
        for (OnCompleteListener<T> listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public <X extends Throwable> T getResult(Class<X> failureType) throws X {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (failure != null) {
            // A mismatched failure throws ClassCastException; Play's Task throws
            // RuntimeExecutionException.
            throw failureType.cast(failure);
        }
        return result;
    }
}
