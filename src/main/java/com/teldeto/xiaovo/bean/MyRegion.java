/*
 * One region record with string id, name and parent_id. parent_id has a setter but no getter here.
 */
package com.teldeto.xiaovo.bean;

/**
 * 地区库中的一个地区
 */
public class MyRegion {

    private String id;
    private String name;
    private String parent_id;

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

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
