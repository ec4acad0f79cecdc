/*
 * Gives callers one shared AppObservable subclass instance, built on the first getInstance call.
 */
package com.teldeto.xiaovo.observable;

/** 是否有新的消息 */
public class HaveNewMssageObservable extends AppObservable {

    private static HaveNewMssageObservable instance;

    /**
     * Checks for null outside and again inside the class lock, so only the first caller constructs
     * the object.
     */
    public static HaveNewMssageObservable getInstance() {
        if (null == instance) {
            synchronized (HaveNewMssageObservable.class) {
                if (null == instance) {
                    instance = new HaveNewMssageObservable();
                }
            }
        }
        return instance;
    }
}
