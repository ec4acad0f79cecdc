/*
 * Wraps any payload with a view type for a multi-type BaseRecyclerViewAdapterHelper adapter;
 * getItemType returns the type given at construction, and readers cast date themselves.
 */
package com.teldeto.xiaovo.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyMultiItemEntity implements MultiItemEntity {
    public Object date;
    public int type;


    public MyMultiItemEntity(Object date, int type) {
        this.date = date;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }


}
