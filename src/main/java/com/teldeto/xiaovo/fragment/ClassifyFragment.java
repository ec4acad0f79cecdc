/*
 * Shows one stage of the classification as an expandable list. Each group is one of the stage's
 * second-level entries and has exactly one child row, a grid of its grade names. setStage must be
 * called before initData, because initData builds the adapter from stage.data and expands every
 * group. A group tap starts a classify search with "0" as the second id part. A grid tap sends the
 * group id and the grade id. The two holder classes cache inflated views so recycled rows skip
 * further lookups.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.CommonAdapter;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.base.CommonViewHolder;
import com.teldeto.xiaovo.bean.InterestClassificationResult;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends CommonFragment {
	@Bind(R.id.elv_classify)
	ExpandableListView elvClassify;
	InterestClassificationResult.OneStage stage;
	/**
	 * This is the total number of stages in the pager. It only affects the first group's top
	 * margin.
	 */
	private int stageCount;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_classify;
	}

	@Override
	public void initView(View view) {
		elvClassify.setGroupIndicator(null);
	}

	@Override
	public void initData() {
		ExpandableAdapter adapter = new ExpandableAdapter(stage.data);
		elvClassify.setAdapter(adapter);
		// Every group starts expanded, so each grid is visible without a tap.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			elvClassify.expandGroup(i);
		}
		elvClassify.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// For a group whose id is 12, the search id becomes "12,0". A grid tap on grade 5
				// in that group gives "12,5" instead.
				String cateId = stage.data.get(groupPosition).id + ",0";
				UIHelper.startClassifySearchSimple(getActivity(), cateId,
						stage.data.get(groupPosition).name, "全部");
				// Returning true consumes the tap, so the group opens a search and never
				// collapses.
				return true;
			}
		});
	}

	public void setStage(InterestClassificationResult.OneStage stage,
			int stageCount) {
		this.stageCount = stageCount;
		// A null stage is replaced with an empty OneStage, so the stage field itself is never null
		// when initData runs.
		this.stage = (stage == null) ? new InterestClassificationResult.OneStage()
				: stage;
	}

	public class ExpandableAdapter extends BaseExpandableListAdapter {

		List<InterestClassificationResult.TwoStage> groups;

		public ExpandableAdapter(List<InterestClassificationResult.TwoStage> groups) {
			this.groups = groups;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group has exactly one child row, the grid holding all of its grades.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.list_group_item_classify, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_stage);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            // Row views are recycled, so the margin must be set on every call, zero included. The
            // first group gets dimension y46 when several stages exist and y34 when there is only
            // one.
            if(groupPosition == 0) {
                if(stageCount > 1) {
                    params.topMargin = (int) getResources().getDimension(R.dimen.y46);
                } else {
                    params.topMargin = (int) getResources().getDimension(R.dimen.y34);
                }
			} else {
                params.topMargin = 0;
			}
			holder.titleView.setText(groups.get(groupPosition).name);
			holder.titleView.setLayoutParams(params);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A null grade list is replaced by an empty one stored on the group itself. The grid
			// adapter and the click handler below then share the same non-null list.
			if (groups.get(groupPosition).data == null) {
				groups.get(groupPosition).data = new ArrayList<InterestClassificationResult.Grade>();
			}
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.list_child_item_classify, null);
                holder = new ChildViewHolder();
				holder.gridView = (NoScrollGridView) convertView
						.findViewById(R.id.gv_grid);
                // The grid adapter is created only when a child view is first inflated. A recycled
                // view keeps its adapter and is pointed at the current group's grades through
                // setItems.
                holder.gridAdapter =
						new CommonAdapter<InterestClassificationResult.Grade>(getActivity(),
                        	groups.get(groupPosition).data, R.layout.grid_item_grade) {
                    @Override
                    public void convert(CommonViewHolder vh, InterestClassificationResult.Grade grade,
                                        int position) {
                        vh.setText2(R.id.tv_grade, grade.name);
                    }
                };
                holder.gridView.setAdapter(holder.gridAdapter);
				convertView.setTag(holder);
			} else {
                holder = (ChildViewHolder) convertView.getTag();
                holder.gridAdapter.setItems(groups.get(groupPosition).data);
			}
			// The listener is replaced on every bind, so the captured groupPosition always matches
			// the group this recycled view now shows.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
                    String cateId = groups.get(groupPosition).id + ","
							+ stage.data.get(groupPosition).data.get(position).id;
					UIHelper.startClassifySearchSimple(getActivity(), cateId,
							groups.get(groupPosition).name,
							groups.get(groupPosition).data.get(position).name);
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are not selectable as list items; taps are handled by the grid's own item
			// listener.
			return false;
		}

	}

	public class GroupViewHolder {
		TextView titleView;
	}

	public class ChildViewHolder {
		NoScrollGridView gridView;
        CommonAdapter gridAdapter;
	}
}
