// Stand-in for com.chad.library.adapter.base.entity.IExpandable of BaseRecyclerViewAdapterHelper 2.x (not served by
// the registry): an item whose sub items BaseQuickAdapter.expand/collapse show and hide.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
