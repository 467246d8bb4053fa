package com.lzh.easythread;

/**
 * Stand-in for EasyThread's async callback (onSuccess / onFailed).
 */
public interface AsyncCallback<T> {
    void onSuccess(T result);

    void onFailed(Throwable throwable);
}
