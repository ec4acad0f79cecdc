/*
 * Process-wide Observable that broadcasts changes to the multi-select interest choice. getInstance
 * lazily creates the single instance under a class lock, and notifyInterestSelectChange informs
 * registered observers.
 */
package com.teldeto.xiaovo.observer;

import java.util.Observable;

/**
 * 说明    : 多选兴趣变化的通知类
 */
public class InterestSelectChangeObserver extends Observable {
    private static InterestSelectChangeObserver instance;

    public static InterestSelectChangeObserver getInstance() {
        if (instance == null) {
            synchronized (InterestSelectChangeObserver.class) {
                if (instance == null) {
                    instance = new InterestSelectChangeObserver();
                }
            }
        }
        return instance;
    }

    /**
     * 多选兴趣变化
     */
    public void notifyInterestSelectChange() {
        // The changed flag must be set first, or notifyObservers skips delivery.
        setChanged();
        notifyObservers();
    }
}
