/*
 * Contract for entities holding one list, so generic code can read or replace it; it extends
 * Serializable.
 */
package com.teldeto.xiaovo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * List Entity<Br>
 * 包含一个List的实体类需要实现该接口
 */
public interface ListEntity<T extends Entity> extends Serializable {

    List<T> getList();

    void setList(List<T> list);

}
