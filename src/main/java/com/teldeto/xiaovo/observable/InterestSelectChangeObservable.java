/*
 * Keeps one shared AppObservable subclass instance, created lazily, which every getInstance caller
 * receives.
 */
package com.teldeto.xiaovo.observable;

/** 兴趣点选择发生变化 */
public class InterestSelectChangeObservable extends AppObservable {

    private static InterestSelectChangeObservable instance;

    /**
     * The repeated null check inside the synchronized block stops two threads that both saw null
     * from building two objects.
     */
    public static InterestSelectChangeObservable getInstance() {
        if (null == instance) {
            synchronized (InterestSelectChangeObservable.class) {
                if (null == instance) {
                    instance = new InterestSelectChangeObservable();
                }
            }
        }
        return instance;
    }

}
