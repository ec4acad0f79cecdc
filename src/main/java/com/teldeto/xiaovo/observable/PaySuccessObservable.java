/*
 * Hands out one lazily built AppObservable subclass instance through getInstance, so callers share
 * a single object.
 */
package com.teldeto.xiaovo.observable;

/** 支付成功 */
public class PaySuccessObservable extends AppObservable {

    private static PaySuccessObservable instance;

    /**
     * Locks on the class only while the instance is still null, then returns the stored object.
     */
    public static PaySuccessObservable getInstance() {
        if (null == instance) {
            synchronized (PaySuccessObservable.class) {
                if (null == instance) {
                    instance = new PaySuccessObservable();
                }
            }
        }
        return instance;
    }
}
