package com.teldeto.xiaovo.bean;

import com.teldeto.xiaovo.bean.studentClass.StudentClassInfoResult;

/**
 * 最近直播 (interface/plan/LiveTable)：与学生课表同一形状，每天一项
 */
public class RecentlyPlayResult extends StudentClassInfoResult {
}
