/*
 * School list response extending Base rather than Result, so it has no code or message fields.
 * result.data holds three lists of schools, each school with an id and a name, and the nested
 * classes are inner rather than static.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 学校列表
 */

public class SchoolList extends Base {
    public SchoolResult result;

    public class SchoolResult {
        public DataEntity data;

    }

    public class DataEntity {
        public List<School> primary;
        public List<School> middle;
        public List<School> height;

        public class School {
            public String schoolId;
            public String name;
        }
    }
}
