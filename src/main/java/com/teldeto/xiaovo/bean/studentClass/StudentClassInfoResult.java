/*
 * Timetable reply as a list of per-day entries, each pairing a date string with that day's
 * lessons. Matching a DayBean means comparing time with its toString, so months and days must be
 * zero-padded.
 */
package com.teldeto.xiaovo.bean.studentClass;

import com.teldeto.xiaovo.bean.Result;

import java.util.List;

/**
 * 学生课表：每天一项，time 是 DayBean.toString() 的格式 (interface/student/myTable)
 */
public class StudentClassInfoResult extends Result {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String time;
        private List<DataClassBean> data;

        public String getTime() {
            return time;
        }

        public List<DataClassBean> getData() {
            return data;
        }
    }
}
