/*
 * Process-wide Observable for new-message events. getInstance lazily creates the single instance
 * under a class lock, and notifyNewMessage tells every registered observer.
 */
package com.teldeto.xiaovo.observer;

import java.util.Observable;

/**
 * 说明    : 有新消息的通知类
 */
public class HaveNewMssageObserver extends Observable {
    private static HaveNewMssageObserver instance;

    /**
     * 单例方法
     */
    public static HaveNewMssageObserver getInstance() {
        if (instance == null) {
            synchronized (HaveNewMssageObserver.class) {
                if (instance == null) {
                    instance = new HaveNewMssageObserver();
                }
            }
        }
        return instance;
    }

    /**
     * 有新消息的方法
     */
    public void notifyNewMessage() {
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers();
    }
}
