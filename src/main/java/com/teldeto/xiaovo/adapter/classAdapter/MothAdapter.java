/*
 * Shows a month as six rows of seven day cells, reading the flat DayBean array so that row r,
 * column i uses days[r*7+i]. Each bound cell shows its day number, plus a mark when an isCurrent
 * day has data. A cell gets highlight styling when it equals the fragment's static selectedDay,
 * and today is labelled 今 instead of a number. Tapping a cell passes its DayBean and row to the
 * DayClickListener when one is set. The static itemHeight receives a row's laid-out height.
 */
package com.teldeto.xiaovo.adapter.classAdapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.studentClass.DayBean;
import com.teldeto.xiaovo.fragment.classFragment.StudentClassFragment;

public class MothAdapter extends RecyclerView.Adapter{
	/**
	 * Shared by all instances. It stays 0 until the runnable posted for some created row has run
	 * after layout.
	 */
	public static int itemHeight;
	public static class MyViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Sized for seven cells. The row layout must have at most seven children, each holding a
		 * TextView at index 0 and an ImageView at index 1.
		 */
		public TextView[] dayTexts = new TextView[7];
		public ImageView[] dayMarks = new ImageView[7];
		public ViewGroup[] dayCells = new ViewGroup[7];

		public MyViewHolder(View itemView) {
			super(itemView);
			ViewGroup dayContainer = (ViewGroup)itemView;
			for (int i=0;i<dayContainer.getChildCount();i++){
				dayCells[i] = (ViewGroup)dayContainer.getChildAt(i);
				dayTexts[i] = (TextView)dayCells[i].getChildAt(0);
				dayMarks[i] = (ImageView)dayCells[i].getChildAt(1);
			}
		}

	}

	/**
	 * Must hold at least 42 entries, since six rows of seven read days[position*7+i] up to index
	 * 41.
	 */
	private DayBean[] days;
	DayClickListener dayClickListener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewRes) {
		return createDayViewHolder(viewGroup, viewRes);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindDay((MyViewHolder) viewHolder, position);
	}

	public MothAdapter(DayBean[] days) {
		this.days = days;
	}
	public MyViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
		final View appItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_class_week, parent, false);
		// post defers the read until after layout, when getHeight returns the laid-out height
		// instead of 0.
		appItem.post(new Runnable() {
			@Override
			public void run() {
				itemHeight = appItem.getHeight();
			}
		});
		return new MyViewHolder(appItem);
	}
	public void bindDay(MyViewHolder viewHolder, final int position) {
		for (int i=0;i<7;i++){
			final DayBean day = days[position*7+i];
            // Days not flagged isCurrent are always drawn unmarked and unselected, in light grey.
            if (day.isCurrent) {
				if (day.data!=null && day.data.size()>0) {
					viewHolder.dayMarks[i].setVisibility(View.VISIBLE);
				}else{
					viewHolder.dayMarks[i].setVisibility(View.INVISIBLE);
				}
                // Selection is checked before today. A selected today shows a white 今 on the
                // selection background, while an unselected today shows 今 in the accent colour.
                if (StudentClassFragment.selectedDay != null &&StudentClassFragment.selectedDay.equals(day)) {
                    viewHolder.dayTexts[i].setBackgroundResource(R.drawable.student_class_selecter);
                    viewHolder.dayTexts[i].setTextColor(0xffffffff);
					if (day.equals(StudentClassFragment.today)){
						viewHolder.dayTexts[i].setText("今");
					}else {
						viewHolder.dayTexts[i].setText(day.day + "");
					}
                } else {
                    viewHolder.dayTexts[i].setBackgroundColor(0x00000000);

					if (day.equals(StudentClassFragment.today)){
						viewHolder.dayTexts[i].setTextColor(Color.parseColor("#4abdcc"));
						viewHolder.dayTexts[i].setText("今");
					}else {
						viewHolder.dayTexts[i].setTextColor(Color.parseColor("#5c6273"));
						viewHolder.dayTexts[i].setText(day.day + "");
					}
                }
            } else {
				viewHolder.dayMarks[i].setVisibility(View.INVISIBLE);
				viewHolder.dayTexts[i].setBackgroundColor(0x00000000);
				viewHolder.dayTexts[i].setTextColor(Color.parseColor("#cccccc"));
                viewHolder.dayTexts[i].setText(day.day+"");
            }
			// A new listener is set on every bind so the captured day and position match the
			// recycled row's current content. The week argument passed on is the row index.
			viewHolder.dayCells[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dayClickListener!=null){
						dayClickListener.onDayClick(day,position);
					}
				}
			});

		}

	}

	@Override
	public int getItemCount() {
		// Fixed at six rows, whatever the length of days.
		return 6;
	}

	public static interface DayClickListener{
		public void onDayClick(DayBean day,int week);
	}
	public void setDayClickListener(DayClickListener dayClickListener) {
		this.dayClickListener = dayClickListener;
	}
}
