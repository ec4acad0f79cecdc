/*
 * Gson-mapped class within a course that holds its outline items and answers three questions:
 * whether it has a try-out item, a video item or a live item. Each question is answered lazily.
 * The first call to either public method of a pair runs the matching initializer, which scans
 * outlineItems in order and stores the first match. A flag then makes later calls reuse that
 * cached answer. Only classes that isOnline accepts can yield a match, and
 * CourseDetails.getSignClass marks a class as registered through isRegistration(true).
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

public class CourseClass {

    @SerializedName("classId")
    public String class_id;
    @SerializedName("name")
    public String className;
    @SerializedName("courseType")
    public String course_type;
    public String address;
    public String desc;
    @SerializedName("startTime")
    public String startDateTime;
    @SerializedName("classAdmin")
    public String class_admin;
    @SerializedName("classTeacher")
    public String classTeacher;
    @SerializedName("teacherImage")
    public String teacherPortrait;

    /**
     * Outline entries in server order. The first-match scans depend on this order, and a null
     * array counts as no entries.
     */
    @SerializedName("section")
    public OutlineItem[] outlineItems;

    private boolean canTry;
    private OutlineItem firstTryOutlineItem;

    private boolean hasVideo;
    private OutlineItem firstVideoOutlineItem;

    private boolean hasLive;
    private OutlineItem firstLiveOutlineItem;

    /**
     * Cache flags. Once a flag is set, its answer is never recomputed, so later changes to
     * outlineItems or course_type do not affect canTry, hasVideo or hasLive.
     */
    private boolean isTryInitialized = false;
    private boolean isVideoInitialized = false;
    private boolean isLiveInitialized = false;

    public String teacherId;

    private boolean isRegistration = false;
    public boolean isRegistration() {
        return isRegistration;
    }
    // Only ever switches the flag on; passing false leaves it unchanged.
    public void isRegistration(boolean registration) {
        if (registration) {
            isRegistration = registration;
        }
    }

    public OutlineItem findFirstTryOutlineItem() {
        if (!isTryInitialized) {
            initializeTry();
            isTryInitialized = true;
        }
        return firstTryOutlineItem;
    }

    public boolean canTry() {
        if (!isTryInitialized) {
            initializeTry();
            isTryInitialized = true;
        }
        return canTry;
    }

    /**
     * Resets both results first, so an offline class or a null list yields false and null.
     * Otherwise it stops at the first item whose canTry() is true; for example, items that answer
     * no, yes, yes give the second item.
     */
    private void initializeTry() {
        canTry = false;
        firstTryOutlineItem = null;
        if (!isOnline() || outlineItems == null) {
            return;
        }
        for (OutlineItem item : outlineItems) {
            if (item.canTry()) {
                canTry = true;
                firstTryOutlineItem = item;
                return;
            }
        }
    }

    public OutlineItem findFirstVideoOutlineItem() {
        if (!isVideoInitialized) {
            initializeVideo();
            isVideoInitialized = true;
        }
        return firstVideoOutlineItem;
    }

    public boolean hasVideo() {
        if (!isVideoInitialized) {
            initializeVideo();
            isVideoInitialized = true;
        }
        return hasVideo;
    }

    /**
     * Same scan as initializeTry, but tests hasVideo() on each item.
     */
    private void initializeVideo() {
        hasVideo = false;
        firstVideoOutlineItem = null;
        if (!isOnline() || outlineItems == null) {
            return;
        }
        for (OutlineItem item : outlineItems) {
            if (item.hasVideo()) {
                hasVideo = true;
                firstVideoOutlineItem = item;
                return;
            }
        }
    }

    public OutlineItem findFirstLiveOutlineItem() {
        if (!isLiveInitialized) {
            initializeLive();
            isLiveInitialized = true;
        }
        return firstLiveOutlineItem;
    }

    public boolean hasLive() {
        if (!isLiveInitialized) {
            initializeLive();
            isLiveInitialized = true;
        }
        return hasLive;
    }

    /**
     * Same scan, testing isLive(); offline classes never report a live item.
     */
    private void initializeLive() {
        hasLive = false;
        firstLiveOutlineItem = null;
        if (!isOnline() || outlineItems == null) {
            return;
        }
        for (OutlineItem item : outlineItems) {
            if (item.isLive()) {
                hasLive = true;
                firstLiveOutlineItem = item;
                return;
            }
        }
    }

    /**
     * Accepts either online constant. A null course_type gives false because equals is called on
     * the constant.
     */
    public boolean isOnline() {
        return CourseDetails.COURSE_ONLINE.equals(course_type) || CourseDetails.COURSE_ONLINE_ALIAS.equals(course_type);
    }
}
