/*
 * Update information from the server: newest version code and name, download addresses for debug
 * and release builds, a force flag and a description.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateVersionResult extends Result {

    @SerializedName("result")
    public ResultEntity result;

    public static class ResultEntity {
        @SerializedName("versionCode")
        public int versionCode;
        @SerializedName("versionName")
        public String versionName;

        @SerializedName("download")
        public DownloadEntity download;
        /**
         * An int rather than a boolean, so the JSON must send a number here; a true or false fails
         * to parse.
         */
        @SerializedName("force")
        public int force;
        @SerializedName("description")
        public String description;

        public static class DownloadEntity {
            @SerializedName("debug")
            public String debug;
            @SerializedName("release")
            public String release;
        }
    }
}
