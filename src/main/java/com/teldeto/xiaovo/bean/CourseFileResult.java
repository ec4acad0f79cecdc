/*
 * Gson mapping of a course's file list. Each ResultBean gives a download URL, name, format and
 * size, and attachType holds one of the integer type codes 1 to 9 declared here.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

public class CourseFileResult extends Result {
    /*文件类型
     * 1 TXT文件
     * 2 PDF 文件
     * 3 DOC 文件
     * 4 DOCX文件
     * 5 PPT 文件
     * 6 PPTX文件
     * 7 JPG 文件
     * 8 XLS 文件
     * 9 XLSX文件
     */

    public static final int TXT = 1;

    public static final int PDF = 2;

    public static final int DOC = 3;

    public static final int DOCX = 4;

    public static final int PPT = 5;

    public static final int PPTX = 6;

    public static final int JPG = 7;

    public static final int XLS = 8;

    public static final int XLSX = 9;

    public List<ResultBean> result ;

    public static class ResultBean{
        /**
         * Compare this with the constants above; for example, 2 is PDF and 9 is XLSX.
         */
        public int attachType;
        public String attachName;
        public String downUrl;
        public String fileFormat;
        public String fileSize;
    }

}
