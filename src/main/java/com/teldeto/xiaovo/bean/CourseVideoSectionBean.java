/*
 * Serializable holder for one video section: id, name, size, viewing status, description and
 * download path. The fields are public and are also reachable through getters and setters, which
 * read and write the same fields without checks.
 */
package com.teldeto.xiaovo.bean;

import java.io.Serializable;

public class CourseVideoSectionBean implements Serializable{
    public int sectionId;
    public String sectionName;
    public String sectionSize;
    public int seeStatus;
    public String sectionDesc;
    public String downloadPath;


    public int getSeeStatus() {
        return seeStatus;
    }

    public void setSeeStatus(int seeStatus) {
        this.seeStatus = seeStatus;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionSize() {
        return sectionSize;
    }

    public void setSectionSize(String sectionSize) {
        this.sectionSize = sectionSize;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getSectionDesc() {
        return sectionDesc;
    }

    public void setSectionDesc(String sectionDesc) {
        this.sectionDesc = sectionDesc;
    }
}
