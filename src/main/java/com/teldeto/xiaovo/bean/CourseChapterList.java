/*
 * Chapter-list response with its own code and message fields. result.data holds one DataEntity per
 * section, with every value kept as a string, including status and startTime.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

public class CourseChapterList extends Base {

    public int code;
    public String message;
    public ResultEntity result;

    public class ResultEntity {
        public List<DataEntity> data;
    }

    public class DataEntity {
        public String sectionId;
        public String name;
        public String desc;
        public String status;
        public String planId;
        public String playUrl;
        public String startTime;
        public String videoPublicType;
    }
}
