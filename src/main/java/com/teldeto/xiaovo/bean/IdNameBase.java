/*
 * A public id and name pair, set by its constructor or by writing the fields directly.
 */
package com.teldeto.xiaovo.bean;

/**
 * 带 id 和名称的条目（年级、科目、课程类型）
 */
public class IdNameBase extends Base {

    public int id;
    public String name;

    public IdNameBase(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
