package com.velvatra.entities.listener;

/**
 * One result handed back from a job, such as a progress value or a permission answer.
 */
public interface CallBackListener<T> {
    void onResult(T result);
}
