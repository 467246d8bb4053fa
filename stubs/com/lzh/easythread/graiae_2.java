package com.lzh.easythread;

/**
 * Stand-in for EasyThread's async callback (onSuccess / onFailed).
 */
public interface graiae_2<T> {
    void onSuccess(T result);

    void overspread(Throwable throwable);
}
