/*
 * Stand-in for Huawei Mobile Services' task: finished at once with a result or an exception, or
 * still running until its outcome is set. Each listener is called once, when it matches the
 * outcome: at once on a finished task, else when the outcome is set.
 */
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private boolean complete = false;
    private TResult result;
    private Exception exception;
    private final List<OnSuccessListener<TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public static <TResult> Task<TResult> succeeded(TResult result) {
        Task<TResult> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public static <TResult> Task<TResult> failed(Exception exception) {
        Task<TResult> task = new Task<>();
        task.setException(exception);
        return task;
    }

    /**
     * Listeners run at once on the calling thread; in HMS they run on the main thread.
     */
    public void setResult(TResult result) {
        this.result = result;
        complete = true;
        for (OnSuccessListener<TResult> listener : successListeners) {
            listener.onSuccess(result);
        }
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        for (OnFailureListener listener : failureListeners) {
            listener.onFailure(exception);
        }
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (!complete) {
            successListeners.add(listener);
        } else if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!complete) {
            failureListeners.add(listener);
        } else if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
