/*
 * The top row of a two-level expandable list. It carries a title, reports item type 0 and level 0,
 * and holds member package rows, which report type 1, as its children.
 */
package com.teldeto.xiaovo.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 会员中心展开列表的一级项（类型 0），子项是该档期的会员包
 */
public class Level0Item extends AbstractExpandableItem<VipCenterBean.ResultBean.MemberListBean.ListBean> implements MultiItemEntity {

    public String title;

    public Level0Item(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
