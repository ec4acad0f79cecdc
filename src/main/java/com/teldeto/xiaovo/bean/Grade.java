/*
 * Fixed catalogue of school levels: a sentinel meaning all grades, plus three levels keyed by id.
 * The static block fills ALL_GRADES from the TreeMap, so the list is the sentinel followed by ids
 * in ascending order (0, 1000, 2000, 3000). getGradeName and getGrade both read these tables.
 */
package com.teldeto.xiaovo.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//年级
public class Grade extends IdNameBase {

    public static final int GRADE_ID_ALL = 0;

    public static final String GRADE_NAME_ALL = "全部";

    public static final Grade GRADE_ALL;

    /**
     * The map and the list are initialised before the static block because they are declared above
     * it, and the block depends on that order.
     */
    private static final Map<Integer, String> GRADE_ID_TO_NAMES = new TreeMap<>();
    public static final List<Grade> ALL_GRADES = new ArrayList<>();

    static {
        GRADE_ID_TO_NAMES.put(1000, "小学");
        GRADE_ID_TO_NAMES.put(2000, "初中");
        GRADE_ID_TO_NAMES.put(3000, "高中");

        GRADE_ALL = new Grade(GRADE_ID_ALL, GRADE_NAME_ALL);
        ALL_GRADES.add(GRADE_ALL);
        for (Map.Entry<Integer, String> entry : GRADE_ID_TO_NAMES.entrySet()) {
            ALL_GRADES.add(new Grade(entry.getKey(), entry.getValue()));
        }

    }

    public static String getGradeName(int gradeId) {
        if (gradeId == GRADE_ID_ALL) {
            return GRADE_NAME_ALL;
        } else if (GRADE_ID_TO_NAMES.containsKey(gradeId)) {
            return GRADE_ID_TO_NAMES.get(gradeId);
        } else {
            // Ids outside the table give "N/A" rather than null.
            return "N/A";
        }
    }

    public Grade(int id, String name) {
        super(id, name);
    }

    /**
     * 根据年级gradeId获取{@link Grade}对象，找不到时返回null
     */
    public static Grade getGrade(int gradeId) {
        // Linear scan of the four entries. An unknown id returns null, whereas getGradeName
        // returns a placeholder.
        for (Grade grade : ALL_GRADES) {
            if (gradeId == grade.id) {
                return grade;
            }
        }
        return null;
    }
}
