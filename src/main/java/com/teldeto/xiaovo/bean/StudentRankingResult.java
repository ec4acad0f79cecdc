/*
 * Ranking list of students in a plan, each with image, name and praise count.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

public class StudentRankingResult extends Result {

    public ResultEntity result;

    public class ResultEntity {
        public List<DataEntity> data;
    }


    public class DataEntity implements Comparable{
        public int stuId;
        public String image;
        public String name;
        public int praise;

        // sorts by praise, highest first
        @Override
        public int compareTo(Object another) {
            // Example: this praise 5, other 8 gives 3, so this entry sorts after; a non-DataEntity
            // argument throws ClassCastException.
            return ((DataEntity)another).praise - praise;
        }
    }
}
