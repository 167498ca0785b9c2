// Stand-in for Google Play services' Task, part of the Google sign-in stand-in: a task that has
// already ended, with its result or its failure.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> T getResult(Class<X> failureType) throws X {
        if (failure != null) {
            throw failureType.cast(failure);
        }
        return result;
    }
}
