/*
 * Fixed set of course-type filter options with ids and display names. The static block builds
 * ALL_COURSE_TYPES with the online entry (1001) and the offline entry (1002).
 * COURSE_TYPE_UNLIMITED (id 0) stays outside that list, so getCourTypeName(0) returns "N/A".
 */
package com.teldeto.xiaovo.bean;

import java.util.ArrayList;
import java.util.List;

public class CourseType extends IdNameBase {

    public static final int ID_UNLIMITED = 0;

    public static final int ID_ONLINE = 1001;
    public static final int ID_OFFLINE = 1002;

    public static final List<CourseType> ALL_COURSE_TYPES;

    private static final String NAME_ONLINE = "线上课";
    private static final String NAME_OFFLINE = "线下课";

    public static final CourseType COURSE_TYPE_UNLIMITED = new CourseType(ID_UNLIMITED, "不限");

    static {
        ALL_COURSE_TYPES = new ArrayList<>();
        ALL_COURSE_TYPES.add(new CourseType(ID_ONLINE, NAME_ONLINE));
        ALL_COURSE_TYPES.add(new CourseType(ID_OFFLINE, NAME_OFFLINE));
    }

    public CourseType(int id, String name) {
        super(id, name);
    }

    public static String getCourTypeName(int id){
        for (CourseType courseType : ALL_COURSE_TYPES) {
            // Linear scan of the list; any id not in it, e.g. 5, falls through to "N/A".
            if (courseType.id==id) {
                return courseType.name;
            }
        }
        return "N/A";
    }

}
