/*
 * Lazily creates one AppObservable subclass instance and hands it out through getInstance, so
 * callers share a single object.
 */
package com.teldeto.xiaovo.observable;

/** 我的课程状态发生改变 */
public class HaveMyCourseObservable extends AppObservable {

    private static HaveMyCourseObservable instance;

    /**
     * The second null check runs under the class lock, so racing first calls still construct only
     * one instance.
     */
    public static HaveMyCourseObservable getInstance() {
        if (null == instance) {
            synchronized (HaveMyCourseObservable.class) {
                if (null == instance) {
                    instance = new HaveMyCourseObservable();
                }
            }
        }
        return instance;
    }
}
