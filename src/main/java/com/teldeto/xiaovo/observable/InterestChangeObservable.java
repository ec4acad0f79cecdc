/*
 * Exposes a single AppObservable subclass instance, created the first time getInstance is called.
 */
package com.teldeto.xiaovo.observable;

/** 兴趣点发生变化 */
public class InterestChangeObservable extends AppObservable {

    private static InterestChangeObservable instance;

    /**
     * After the first call, the unlocked null check returns the existing instance without taking
     * the class lock.
     */
    public static InterestChangeObservable getInstance() {
        if (null == instance) {
            synchronized (InterestChangeObservable.class) {
                if (null == instance) {
                    instance = new InterestChangeObservable();
                }
            }
        }
        return instance;
    }

}
