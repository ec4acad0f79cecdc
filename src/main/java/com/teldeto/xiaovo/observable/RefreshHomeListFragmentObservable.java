/*
 * Provides a single shared AppObservable subclass instance, created on demand the first time
 * getInstance runs.
 */
package com.teldeto.xiaovo.observable;

/** 刷新需要刷新的首页列表Fragment */
public class RefreshHomeListFragmentObservable extends AppObservable {

    private static RefreshHomeListFragmentObservable instance;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check keeps construction to one.
     */
    public static RefreshHomeListFragmentObservable getInstance() {
        if (null == instance) {
            synchronized (RefreshHomeListFragmentObservable.class) {
                if (null == instance) {
                    instance = new RefreshHomeListFragmentObservable();
                }
            }
        }
        return instance;
    }

}
