/*
 * Generic callback receiving any number of values of one type.
 */
package com.bribeza.networklibrary.common.util;

public interface UpdateListener<T> {
    void onUpdate(T... values);
}
