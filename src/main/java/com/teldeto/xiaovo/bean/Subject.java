/*
 * Fixed table of nine subjects keyed 1 to 9 plus an all entry with id 0, looked up either as a
 * name or as a Subject object.
 */
package com.teldeto.xiaovo.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Subject extends IdNameBase {
    public static final int SUBJECT_ID_ALL = 0;

    public static final String SUBJECT_NAME_ALL = "全部";

    /**
     * A TreeMap, so iterating it yields ids in ascending order and ALL_SUBJECTS lists 0 then 1 to
     * 9.
     */
    private static final Map<Integer, String> SUBJECT_ID_TO_NAMES = new TreeMap<>();

    static {
        SUBJECT_ID_TO_NAMES.put(1, "数学");//数学
        SUBJECT_ID_TO_NAMES.put(2, "英语");//英语
        SUBJECT_ID_TO_NAMES.put(3, "语文");//语文
        SUBJECT_ID_TO_NAMES.put(4, "物理");//物理
        SUBJECT_ID_TO_NAMES.put(5, "化学");//化学
        SUBJECT_ID_TO_NAMES.put(6, "生物");//生物
        SUBJECT_ID_TO_NAMES.put(7, "历史");//历史
        SUBJECT_ID_TO_NAMES.put(8, "地理");//地理
        SUBJECT_ID_TO_NAMES.put(9, "政治");//政治

    }

    /**
     * Id 0 gives the all name, a known id its name, and any other id such as 12 gives N/A.
     */
    public static String getSubjectName(int subjectId) {
        if (subjectId == SUBJECT_ID_ALL) return SUBJECT_NAME_ALL;
        return SUBJECT_ID_TO_NAMES.containsKey(subjectId) ? SUBJECT_ID_TO_NAMES.get(subjectId) : "N/A";
    }

    public static final Subject SUBJECT_ALL = new Subject(SUBJECT_ID_ALL, SUBJECT_NAME_ALL);

    public static final List<Subject> ALL_SUBJECTS = new ArrayList<>();

    static {
        ALL_SUBJECTS.add(SUBJECT_ALL);
        for (Map.Entry<Integer, String> entry : SUBJECT_ID_TO_NAMES.entrySet()) {
            ALL_SUBJECTS.add(new Subject(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * Linear scan of ten entries; unlike getSubjectName, an unknown id returns null rather than a
     * placeholder.
     */
    public static Subject getSubject(int pubId) {
        for (Subject subject : ALL_SUBJECTS) {
            if (pubId == subject.id) return subject;
        }
        return null;
    }

    public Subject(int id, String name) {
        super(id, name);
    }
}
