/*
 * Process-wide Observable for payment-success events. getInstance lazily creates the single
 * instance under a class lock, and notifyPaySuccess alerts all registered observers.
 */
package com.teldeto.xiaovo.observer;

import java.util.Observable;

/**
 * 说明    : 支付成功的通知类
 */
public class PaySuccessObserver extends Observable {
    private static PaySuccessObserver instance;

    public static PaySuccessObserver getInstance() {
        if (instance == null) {
            synchronized (PaySuccessObserver.class) {
                if (instance == null) {
                    instance = new PaySuccessObserver();
                }
            }
        }
        return instance;
    }

    /**
     * 通知支付成功
     */
    public void notifyPaySuccess() {
        // notifyObservers only delivers when the changed flag is set.
        setChanged();
        notifyObservers();
    }
}
