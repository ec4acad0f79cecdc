/*
 * Keeps request parameters as two parallel lists, so pairs stay in the order put and a key may
 * appear more than once.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered key/value pairs of a request, kept in the order they were put.
 */
public class RequestParams {

    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    /**
     * Both lists grow together, so index i of keys and values always names one pair.
     */
    public void put(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public String getValue(int index) {
        return values.get(index);
    }
}
