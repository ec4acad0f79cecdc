/*
 * A mutable id and name pair for a section choice. Both are strings set through setters, so an
 * empty id can be stored as it is.
 */
package com.teldeto.xiaovo.bean;

/**
 * 笔记中心可选的课节；id 为空表示全部课时
 */
public class NoteSectionBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
