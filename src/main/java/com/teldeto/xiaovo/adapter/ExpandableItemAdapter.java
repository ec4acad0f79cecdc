/*
 * Shows a two-level expandable list in which each parent row is a member package and each child
 * row is one membership. The view type chooses a layout, and convert casts the entity to match
 * that type. Tapping a parent row collapses or expands it at its current adapter position. Tapping
 * a child row opens that membership's course list.
 */
package com.teldeto.xiaovo.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.Level0Item;
import com.teldeto.xiaovo.bean.VipCenterBean;
import com.teldeto.xiaovo.util.UIHelper;

import java.util.List;

/**
 * 可展开adapter
 */
public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity , BaseViewHolder> {
	private static final String logTag = ExpandableItemAdapter.class.getSimpleName();
	
	Activity activity;

	public ExpandableItemAdapter(List<MultiItemEntity> data, Activity activity) {
		super(data);
		this.activity = activity;
		// Type 0 means a parent row and type 1 means a child row. Entities must report the
		// matching type for the casts in convert to hold.
		this.addItemType(0 , R.layout.list_item_vip_parent);
		this.addItemType(1 , R.layout.list_item_vip_child);
	}

	@Override
	protected void convert(final BaseViewHolder holder , final MultiItemEntity entity) {
		final int t = holder.getItemViewType();
		switch (t) {
			case 0:
				final Level0Item item = (Level0Item) entity;
				SpannableString ss = new SpannableString(item.title + " 会员包");
				// The orange span runs from the start to the index of "元". If the title lacks that
				// character, no span is applied.
				int end = ss.toString().indexOf("元");
				// For example, the title "30元" becomes "30元 会员包". "元" is at index 2, so indexes
				// 0–1 ("30") turn orange.
				if (end >= 0) {
					ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.orange)) ,0 ,
							end ,SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				holder.setText(R.id.tv_title , ss)
						.setText(R.id.tv_open , item.isExpanded() ? "收起" : "展开");
				holder.setVisible(R.id.line , !item.isExpanded());
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read when the click happens, not when the row is bound,
						// because expanding or collapsing earlier rows shifts later positions.
						int pos = holder.getAdapterPosition();
						if (item.isExpanded()) {
							collapse(pos);
						} else {
							expand(pos);
						}
					}
				});
				break;
			case 1:
				final VipCenterBean.ResultBean.MemberListBean.ListBean paint = (VipCenterBean.ResultBean.MemberListBean.ListBean)  entity;

				holder.setText(R.id.title , paint.getMemberName())
						.setText(R.id.src , paint.getDescript())
						.setVisible(R.id.open, paint.getMemberStatus() == 1);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The member id is a string parsed as an int. A value that isn't numeric
						// throws NumberFormatException.
						UIHelper.startVipCourseList(activity,Integer.parseInt(paint.getMemberId()),
								paint.getMemberName());
					}
				});
				break;
		}
	}


}
