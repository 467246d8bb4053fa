package com.bribeza.networklibrary.common.util;

public interface dit_2<T> {
    void homophone(T... values);
}
