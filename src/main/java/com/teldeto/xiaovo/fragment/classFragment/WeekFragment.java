/*
 * Draws one week of day cells in an inflated row and reports taps on them. A caller stores a
 * WeekBean with setWeekBean, and once the view exists bindDayViews pairs child i of the row with
 * weekBean.dayBeans entry i. The selected day and today are read from static fields on
 * StudentClassFragment, so a change to them shows only after refresh. The click listener field is
 * read at tap time, so it can be set before or after binding.
 */
package com.teldeto.xiaovo.fragment.classFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.classAdapter.WeekPagerAdapter;
import com.teldeto.xiaovo.bean.studentClass.DayBean;
import com.teldeto.xiaovo.bean.studentClass.WeekBean;

public class WeekFragment extends Fragment {
    /**
     * Root of the inflated layout, kept so refresh can rebind; it stays null until onViewCreated.
     */
    private ViewGroup container;
    private WeekBean weekBean;
    WeekPagerAdapter.WeekDayClickListener dayClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_student_class_week, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (ViewGroup) view;
        // A WeekBean set before the view existed is drawn here; one set later shows only after
        // refresh.
        bindDayViews(container);
    }

    public void setWeekBean(WeekBean weekBean) {
        this.weekBean = weekBean;

    }

    private void bindDayViews(ViewGroup dayContainer) {
        if (weekBean == null) {
            return;
        }
        // Each child must be a ViewGroup holding the day label first and the marker image second,
        // and dayBeans needs at least as many entries as there are children.
        for (int i = 0; i < dayContainer.getChildCount(); i++) {
            ViewGroup dayView = (ViewGroup) dayContainer.getChildAt(i);
            TextView dayText = (TextView) dayView.getChildAt(0);
            ImageView xiaoVoClassCountView = (ImageView) dayView.getChildAt(1);
            final int index = weekBean.index;
            final int position = weekBean.position;
            final DayBean bean = weekBean.dayBeans.get(i);
//            设置是否显示存在小V课
            if (bean.data != null && bean.data.size() > 0) {
                xiaoVoClassCountView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the marker's space in the layout.
                xiaoVoClassCountView.setVisibility(View.INVISIBLE);
            }
            // A cell counts as selected only when its bean equals selectedDay; with no selection
            // every cell takes this plain branch.
            if (StudentClassFragment.selectedDay == null || !StudentClassFragment.selectedDay.equals(bean)) {
                dayText.setBackgroundColor(Color.TRANSPARENT);
                if (bean.equals(StudentClassFragment.today)) {
                    dayText.setTextColor(Color.parseColor("#4abdcc"));
                    dayText.setText("今");
                } else {
                    dayText.setTextColor(Color.parseColor("#5c6273"));
                    dayText.setText(bean.day + "");
                }
            } else {
                dayText.setBackgroundResource(R.drawable.student_class_selecter);
                dayText.setTextColor(Color.WHITE);
                if (bean.equals(StudentClassFragment.today)) {
                    dayText.setText("今");
                } else {
                    dayText.setText(bean.day + "");
                }
            }
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dayClickListener != null)
                        dayClickListener.onDayClick(bean, index, position);
                }
            });
        }
    }

    public void setDayClickListener(WeekPagerAdapter.WeekDayClickListener listener) {
        dayClickListener = listener;
    }

    /**
     * The stored container must exist, so this needs onViewCreated to have run.
     */
    public void refresh() {
        bindDayViews(container);
    }
}
