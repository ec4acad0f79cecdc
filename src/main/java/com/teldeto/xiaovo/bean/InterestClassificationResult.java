/*
 * Three-level interest tree: OneStage holds TwoStage entries, which hold the nested Grade items
 * with string ids. This nested Grade is a separate type from the top-level Grade class.
 * twoLastPosition and selectTags start at 0 and an empty list unless the response supplies them.
 */
package com.teldeto.xiaovo.bean;

import java.util.ArrayList;
import java.util.List;

public class InterestClassificationResult extends Result {

    public List<OneStage> result;

    public static class OneStage {
        public String id;
        public String name;
        public List<TwoStage> data;
        public int twoLastPosition = 0;
    }

    public static class TwoStage {
        public String id;
        public String name;
        public List<Grade> data;
        public List<String> selectTags = new ArrayList<>();
    }

    public static class Grade {
        public String id;
        public String oldId;
        public String name;
    }
}
