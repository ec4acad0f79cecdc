/*
 * Shows a student's class calendar as a month pager and a week pager over a list of 60 months,
 * from the previous year through three years ahead, with a floating week row laid over the month
 * grid at the selected row. The selection lives in shared state: the static selectedDay and today,
 * plus mothIndex, weekIndex and selectedRow. Each pager's listeners update that state, redraw the
 * week row with updateWeekRow, refresh the affected child fragments and move the other pager.
 * Collapsing the AppBar slides the week row up and swaps the month view for the week pager.
 * setOnChangeDayListener, setClassInfoAdapter and setLayoutClickListener take effect at view
 * creation only if called before onViewCreated, because the adapter and click listener are read
 * once there and the initial notification is sent only then.
 */
package com.teldeto.xiaovo.fragment.classFragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.classAdapter.MothAdapter;
import com.teldeto.xiaovo.adapter.classAdapter.MothPagerAdapter;
import com.teldeto.xiaovo.adapter.classAdapter.StudentClassInfoAdapter;
import com.teldeto.xiaovo.adapter.classAdapter.WeekPagerAdapter;
import com.teldeto.xiaovo.bean.studentClass.DayBean;
import com.teldeto.xiaovo.bean.studentClass.MothBean;
import com.teldeto.xiaovo.bean.studentClass.WeekBean;
import com.teldeto.xiaovo.util.SpecialCalendar;
import com.teldeto.xiaovo.widget.EmptyLayout;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentClassFragment extends Fragment {

    private AppBarLayout appBar;

    private CoordinatorLayout coordinatorLayout;

    private RecyclerView recyclerView;

    private StudentClassInfoAdapter classInfoAdapter;

    /**
     * Error or empty view inside the flipper's second child; its height follows the AppBar offset.
     */
    EmptyLayout emptyLayout;

    ViewPager weekPager, mothPager;

    private CoordinatorLayout rootLayout;

    /**
     * Set false when the AppBar is fully expanded and true when fully collapsed; left unchanged in
     * between.
     */
    boolean collapsed;

    ViewGroup weekRow;

    /**
     * Row (0-based, six per month) of the selected day within the current month's grid; also
     * decides where the week row is drawn.
     */
    int selectedRow = 0;

    ViewFlipper noClassFlipper;

    private LinearLayout noClassHint;

    /**
     * Static, so the selection is shared by every instance; setSelectedDay changes this object in
     * place rather than replacing it.
     */
    public static DayBean today, selectedDay;

    /**
     * mothIndex is the position in months and in the month pager; weekIndex is the last week page
     * the week listener handled, used to refresh it when the page changes.
     */
    int mothIndex, weekIndex;

    WeekPagerAdapter weekPagerAdapter;

    private MothPagerAdapter mothPagerAdapter;

    List<MothBean> months;

    /**
     * Pixel sizes measured in onViewCreated and used by the AppBar offset listener to size the
     * content area.
     */
    int contentHeight, appBarHeight, statusBarHeight;

    OnChangeDayListener onChangeDayListener;

    private View.OnClickListener layoutClickListener;

    FrameLayout ideaLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout params are not resolved against the
        // container.
        View recyclerView = inflater.inflate(R.layout.layout_student_class_calendar, null);
        return recyclerView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        appBar = (AppBarLayout) view.findViewById(R.id.appbar);
        // On API 21+ the AppBar's target elevation is set to zero through reflection; any failure
        // is swallowed and the default elevation stays.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Method method = AppBarLayout.class.getDeclaredMethod("setTargetElevation", float.class);
                method.setAccessible(true);
                method.invoke(appBar, 0.f);
            } catch (Exception e) {
            }
        }
        rootLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        noClassFlipper = (ViewFlipper) view.findViewById(R.id.fl_no_class_content);
        noClassHint = (LinearLayout) view.findViewById(R.id.no_class_hint);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        ideaLayout = (FrameLayout) view.findViewById(R.id.idea_layout);

        // A zero MeasureSpec means UNSPECIFIED, so this yields the AppBar's natural height before
        // any layout pass.
        appBar.measure(0, 0);
        appBarHeight = appBar.getMeasuredHeight();

        weekRow = (ViewGroup) view.findViewById(R.id.yi_week);
        // Hidden until the month pager goes idle or the AppBar offset listener shows it.
        weekRow.setVisibility(View.GONE);

        // Must run before the pager setup, which reads months, mothIndex, selectedDay and
        // selectedRow.
        initDates();

        // The month pager is set up before the week pager, and each listener is added after its
        // initial setCurrentItem, so setup fires no page callbacks.
        setupMothPager(view);
        setupWeekPager(view);
        setupRecyclerView(view);
        setupListeners();

        //默认选中
        if (onChangeDayListener != null) {
            onChangeDayListener.onMonthChanged(months.get(mothIndex));
            onChangeDayListener.onDayChanged(selectedDay, false);
        }
    }

    /**
     * 获取当前日期，加载前一年，当前年，后三年
     */
    private void initDates() {
        DisplayMetrics dm = new DisplayMetrics();
        Resources r = getContext().getResources();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Space left for content: screen height minus the top bar and two calendar heights.
        contentHeight = (int) (dm.heightPixels - r.getDimension(R.dimen.topbar_height) - r.getDimension(R.dimen.calendar_height) * 2);

        statusBarHeight = getStatusBarHeight();

        // Formats the current time, then splits it on '-' to get the year, the 1-based month and
        // the day as ints.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        String[] days = date.split("-");
        int year = Integer.parseInt(days[0]);
        int moth = Integer.parseInt(days[1]);
        int day = Integer.parseInt(days[2]);
        today = new DayBean(year, moth, day);
        months = new ArrayList<>();

        // Builds 12 months of last year, 12 of this year and 36 of the next three, so the list
        // always has 60 entries.
        for (int i = 0; i < 12; i++) {
            MothBean mb = buildMonth(year - 1, i + 1);
            months.add(mb);
        }

        for (int i = 0; i < 12; i++) {
            MothBean mb = buildMonth(year, i + 1);
            months.add(mb);
        }

        for (int i = 1; i <= 3; i++) {
            for (int j = 0; j < 12; j++) {
                MothBean mb = buildMonth(year + i, j + 1);
                months.add(mb);
            }
        }

        selectedDay = new DayBean();
        selectedDay.day = day;
        selectedDay.year = year;
        selectedDay.month = moth;
        // This year's months start at position 12, so the current month is at month + 11; for
        // March that is 14.
        mothIndex = moth + 12 - 1;
        MothBean monthBean = months.get(mothIndex);
        for (int i = 0; i < monthBean.dayNumbers.length; i++) {
            DayBean dayBean = monthBean.dayNumbers[i];
            if (dayBean.equals(selectedDay)) {
                // Seven cells per row, so a day at cell 17 falls in row 2.
                selectedRow = i / 7;
                break;
            }
        }
    }

    /**
     * Copies the fields into the static selectedDay, so initDates must have created it first.
     */
    public void setSelectedDay(DayBean selectedDay) {
        this.selectedDay.year = selectedDay.year;
        this.selectedDay.month = selectedDay.month;
        this.selectedDay.day = selectedDay.day;
    }

    /**
     * 设置周ViewPager
     *
     * @param view
     */
    private void setupWeekPager(View view) {
        weekPager = (ViewPager) view.findViewById(R.id.show_week_view_pager);
        // The week adapter is built from the same months list and starts at the current month
        // index.
        weekPagerAdapter = new WeekPagerAdapter(getChildFragmentManager(), months, mothIndex);
        weekPager.setAdapter(weekPagerAdapter);
        selectDay(selectedDay.year, selectedDay.month, selectedDay.day);

        weekPagerAdapter.setDayClickListener(new WeekPagerAdapter.WeekDayClickListener() {

            @Override
            public void onDayClick(DayBean day, int index, int currentIndex) {
                // When a different day is tapped, the listener is told before the selection
                // changes; the copy after the if runs either way, so the selection updates even
                // with no listener.
                if (!day.equals(selectedDay) && onChangeDayListener != null) {
                    onChangeDayListener.onDayChanged(day, true);
                    setSelectedDay(day);
                }
                setSelectedDay(day);
                // The index is taken modulo 6 to get the row within the month.
                selectedRow = index % 6;

                updateWeekRow(weekRow, selectedRow, months.get(mothIndex).dayNumbers, selectedDay);

                refreshMothFragment(mothIndex);
                refreshWeekFragment(currentIndex);
                // Keeps the month pager in step when the tapped week day belongs to another month.
                selectMonth(day.year, day.month);

            }
        });
        weekPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private DayBean selected;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Ignores page changes while the week pager is hidden, i.e. when the AppBar is not
                // collapsed far enough.
                if (weekPager.getVisibility() != View.VISIBLE) {
                    return;
                }
                WeekBean weekBean = weekPagerAdapter.weekBeans.get(position);
                try {
                    String selectedDayString = selectedDay.toString();
                    int week = SpecialCalendar.getWeekdayNumber(selectedDayString);
                    // Picks the same weekday column in the new week; a weekday number of 7 maps to
                    // column 0 and the others are used as they stand.
                    int day = week == 7 ? 0 : week;
                    selected = weekBean.dayBeans.get(day);

                    if (!selected.equals(selectedDay) && onChangeDayListener != null) {
                        onChangeDayListener.onDayChanged(selected, true);
                        setSelectedDay(selected);
                    }
                    setSelectedDay(selected);

                    int index = indexOfDay(selected.year, selected.month, selected.day);
                    // Reverses indexOfDay's encoding of month * 6 + row; for example an index of
                    // 87 gives month 14.
                    mothIndex = index / 6;
                    selectedRow = weekBean.index % 6;

                    updateWeekRow(weekRow, selectedRow, months.get(mothIndex).dayNumbers, selectedDay);

                    refreshMothFragment(mothIndex);

                    // Refreshes both the new page and the previously handled page so the old
                    // highlight is redrawn, then records the new page.
                    refreshWeekFragment(position);
                    refreshWeekFragment(weekIndex);
                    weekIndex = position;

                    // Moves the month pager to the month that holds the new day.
                    mothPager.setCurrentItem(mothIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

    }

    /**
     * Calls refresh on the WeekFragment at the position, but only when the position is within the
     * adapter's fragment list and that entry is not null.
     */
    private void refreshWeekFragment(int position) {
        List<? extends Fragment> fragments = weekPagerAdapter.getWeekFragments();
        int postion = fragments.size() - 1;
        if (postion >= position && fragments.get(position) != null) {
            ((WeekFragment) fragments.get(position)).refresh();
        }
    }

    /**
     * Same as refreshWeekFragment, but for the month adapter's MothFragment list.
     */
    private void refreshMothFragment(int position) {
        List<? extends Fragment> fragments = mothPagerAdapter.getFragments();
        int postion = fragments.size() - 1;
        if (postion >= position && fragments.get(position) != null) {
            ((MothFragment) fragments.get(position)).refresh();
        }
    }


    /**
     * 设置月ViewPager
     *
     * @param view
     */
    private void setupMothPager(View view) {
        mothPager = (ViewPager) view.findViewById(R.id.moth_view_pager);
        mothPagerAdapter = new MothPagerAdapter(getChildFragmentManager(), months);
        mothPager.setAdapter(mothPagerAdapter);
        // Shows the selected month before the page listener is added, so this jump fires no
        // callback.
        selectMonth(selectedDay.year, selectedDay.month);
        mothPagerAdapter.setDayClickListener(new MothAdapter.DayClickListener() {
            @Override
            public void onDayClick(DayBean day, int row) {

                // A tap on a day of the shown month selects it in place; a tap on a spill-over day
                // stores it as the selection and pages forward or back.
                if (day.isCurrent) {
                    if (!day.equals(selectedDay) && onChangeDayListener != null) {
                        onChangeDayListener.onDayChanged(day, true);
                        setSelectedDay(day);
                    }
                    selectedRow = row;

                    weekPagerAdapter.notifyDataSetChanged();
                    // Jumps the week pager to position month * 6 + row; selectDay below then
                    // resolves the page again by matching WeekBean.index.
                    weekPager.setCurrentItem(mothIndex * 6 + selectedRow);
                    updateWeekRow(weekRow, row, months.get(mothIndex).dayNumbers, selectedDay);

                    refreshMothFragment(mothIndex);
                    selectDay(selectedDay.year, selectedDay.month, selectedDay.day);
                } else if (day.isNextMoth) {
                    // The day is stored before paging, so onPageSelected keeps the tapped day
                    // number, which always fits the target month.
                    setSelectedDay(day);
                    mothPager.setCurrentItem(mothPager.getCurrentItem() + 1, true);
                } else {
                    setSelectedDay(day);
                    mothPager.setCurrentItem(mothPager.getCurrentItem() - 1, true);
                }
            }
        });
        mothPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int oldIndex = mothIndex;
                mothIndex = position;

                MothBean mothBean = months.get(position);
                SpecialCalendar sc = new SpecialCalendar();

                boolean isLean = sc.isLeapYear(mothBean.year);
                int days = sc.getDaysInMonth(isLean, mothBean.moth);
                DayBean select = new DayBean();
                // Clamps the carried-over day to the new month's length; Jan 31 paged to a
                // non-leap February becomes Feb 28.
                if (selectedDay.day > days)
                    select.day = days;
                else
                    select.day = selectedDay.day;
                select.month = mothBean.moth;
                select.year = mothBean.year;
                setSelectedDay(select);

                // Java keeps the sign of the remainder, so a not-found index of -1 gives -1 here,
                // which the check below catches.
                selectedRow = indexOfDay(selectedDay.year, selectedDay.month, selectedDay.day) % 6;
                if (selectedRow != -1) {
                    updateWeekRow(weekRow, selectedRow, months.get(position).dayNumbers, selectedDay);
                    refreshMothFragment(oldIndex);
                    refreshMothFragment(position);
                    // Tells the week adapter the new month before reloading it, then moves the
                    // week pager to the selected day.
                    weekPagerAdapter.setCurrentIndex(mothIndex);
                    weekPagerAdapter.notifyDataSetChanged();
                    selectDay(selectedDay.year, selectedDay.month, selectedDay.day);
                    if (onChangeDayListener != null) {
                        onChangeDayListener.onMonthChanged(mothBean);
                        onChangeDayListener.onDayChanged(selectedDay, false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Hides the week row while the month pager is dragged or settling, so the overlay
                // does not sit over a different month, and shows it again when idle.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        weekRow.setVisibility(View.VISIBLE);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        weekRow.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        // Draws the week row once for the initial month and row.
        updateWeekRow(weekRow, selectedRow, months.get(mothIndex).dayNumbers, selectedDay);
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ((FrameLayout.LayoutParams) noClassFlipper.getLayoutParams()).height = contentHeight - appBarHeight - verticalOffset + statusBarHeight;
                noClassFlipper.requestLayout();
                ((FrameLayout.LayoutParams) emptyLayout.getLayoutParams()).height = contentHeight - appBarHeight - verticalOffset + statusBarHeight;
                emptyLayout.requestLayout();
                ((CoordinatorLayout.LayoutParams) ideaLayout.getLayoutParams()).setMargins(0, -verticalOffset / 6, 0, 0);
                ideaLayout.requestLayout();

                //当weekrow到达指定的位置并隐藏
                if (-verticalOffset <= selectedRow * MothAdapter.itemHeight) {
                    weekRow.setTranslationY(selectedRow * MothAdapter.itemHeight);
                    weekPager.setVisibility(View.GONE);
                } else {
                    if (weekRow.getVisibility() == View.GONE)
                        weekRow.setVisibility(View.VISIBLE);
                    // Past that point the row is pinned to the top by translating it the same
                    // distance the AppBar has scrolled.
                    weekRow.setTranslationY(-verticalOffset);
                    //当weekviewpager完全出现的时候显示weekviewpager
                    if (-verticalOffset >= appBarHeight - MothAdapter.itemHeight) {
                        weekPager.setVisibility(View.VISIBLE);
                    } else {
                        weekPager.setVisibility(View.GONE);
                    }
                }

                if (verticalOffset == 0)
                    collapsed = false;
                if (Math.abs(verticalOffset) >= appBarHeight)
                    collapsed = true;
            }
        });

        // Reads the listener once, so setLayoutClickListener must be called before the view is
        // created.
        emptyLayout.setOnLayoutClickListener(layoutClickListener);

        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes any touch that reaches the coordinator itself.
                return true;
            }
        });
    }

    /**
     * 设置recyclerview
     *
     * @param view
     */
    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // The adapter is attached only if setClassInfoAdapter was called before the view was
        // created.
        if (classInfoAdapter != null) {
            recyclerView.setAdapter(classInfoAdapter);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final ImageLoader imageLoader = ImageLoader.getInstance();

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Pauses image loading while the list is dragged and resumes it when
                        // scrolling stops; settling leaves the current state.
                        imageLoader.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        imageLoader.pause();
                        break;
                }
            }
        });
    }

    /**
     * 刷新WeekRow
     *
     * @param weekRow
     * @param selectedRow
     * @param days
     * @param selectedDay
     */
    final void updateWeekRow(ViewGroup weekRow, int selectedRow, DayBean[] days, DayBean selectedDay) {
        // Moves the overlay row to the selected row, then fills each of its cells from days[row *
        // 7 + column].
        weekRow.setTranslationY(MothAdapter.itemHeight * selectedRow);
        for (int i = 0; i < weekRow.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) weekRow.getChildAt(i);
            TextView num = (TextView) cell.getChildAt(0);
            ImageView dot = (ImageView) cell.getChildAt(1);
            int position = selectedRow * 7 + i;
            DayBean day = days[position];
            if (day.isCurrent) {
                // The dot marks days whose data list is non-empty.
                if (day.data != null && day.data.size() > 0) {
                    dot.setVisibility(View.VISIBLE);
                } else {
                    dot.setVisibility(View.INVISIBLE);
                }
                // The selected day gets the selector background and white text, and today is
                // labelled "今" rather than its number.
                if (StudentClassFragment.selectedDay != null && StudentClassFragment.selectedDay.equals(day)) {
                    num.setBackgroundResource(R.drawable.student_class_selecter);

                    num.setTextColor(Color.WHITE);
                    if (day.equals(today)) {
                        num.setText("今");
                    } else {
                        num.setText(day.day + "");
                    }
                } else {
                    num.setBackgroundColor(Color.TRANSPARENT);
                    if (day.equals(today)) {
                        num.setTextColor(getResources().getColor(R.color.main_4abdcc));
                        num.setText("今");
                    } else {
                        num.setTextColor(Color.parseColor("#5c6273"));
                        num.setText(day.day + "");
                    }
                }
            } else {
                // Days from the neighbouring months are greyed and never show a dot.
                dot.setVisibility(View.INVISIBLE);
                num.setBackgroundColor(Color.TRANSPARENT);
                num.setTextColor(Color.parseColor("#cccccc"));
                num.setText(day.day + "");
            }
        }
    }

    /**
     * 构造指定月所有日期
     *
     * @param year
     * @param moth
     */
    private MothBean buildMonth(int year, int moth) {
        // Writes into the DayBean entries already held in dayNumbers, so MothBean must fill that
        // array with objects.
        MothBean mb = new MothBean();
        mb.year = year;
        mb.moth = moth;
        SpecialCalendar sc = new SpecialCalendar();

        boolean isLean = sc.isLeapYear(year);
        int days = sc.getDaysInMonth(isLean, moth);
        int weekday = sc.getFirstWeekday(year, moth);
        int mothDays = sc.getDaysInMonth(isLean, moth - 1);
        int nextDay = 1;

        for (int i = 0; i < mb.dayNumbers.length; i++) {
            if (i < weekday) {
                // Leading cells count up to the end of the previous month; with weekday 3 and a
                // 30-day previous month they hold 28, 29 and 30.
                int temp = mothDays - weekday + 1;
                // January's leading cells belong to December of the previous year, and December's
                // trailing cells to January of the next year.
                if (moth == 1) {
                    mb.dayNumbers[i].year = year - 1;
                    mb.dayNumbers[i].month = 12;
                } else {
                    mb.dayNumbers[i].year = year;
                    mb.dayNumbers[i].month = moth - 1;
                }

                mb.dayNumbers[i].day = temp + i;
            } else if (i < days + weekday) {
                mb.dayNumbers[i].year = year;
                mb.dayNumbers[i].month = moth;
                // Days of the month itself start at cell weekday, numbered from 1, and are marked
                // isCurrent.
                mb.dayNumbers[i].day = i - weekday + 1;
                mb.dayNumbers[i].isCurrent = true;
            } else {
                if (moth == 12) {
                    mb.dayNumbers[i].year = year + 1;
                    mb.dayNumbers[i].month = 1;
                } else {
                    mb.dayNumbers[i].year = year;
                    mb.dayNumbers[i].month = moth + 1;
                }
                // Trailing cells number from 1 and are marked isNextMoth; month click handling
                // uses this flag to page forward.
                mb.dayNumbers[i].isNextMoth = true;
                mb.dayNumbers[i].day = nextDay;
                nextDay++;
            }
        }
        return mb;
    }

    /**
     * Finds the month by MothBean equality with a linear search; a year and month outside the
     * 60-month range leave the pager unchanged.
     */
    public void selectMonth(int year, int month) {
        MothBean mb = new MothBean();
        mb.year = year;
        mb.moth = month;
        for (int i = 0; i < months.size(); i++) {
            MothBean temp = months.get(i);
            if (temp.equals(mb)) {
                mothPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * 选中指定日期
     *
     * @param year
     * @param month
     * @param day
     */
    public void selectDay(int year, int month, int day) {
        // Converts the date to a week index, then shows the week page whose WeekBean.index
        // matches; a date outside the range or with no matching page does nothing.
        int index = indexOfDay(year, month, day);
        if (index != -1) {
            int item = -1;

            for (int i = 0; i < weekPagerAdapter.weekBeans.size(); i++) {
                WeekBean temp = weekPagerAdapter.weekBeans.get(i);
                if (temp.index == index) {
                    item = i;
                    break;
                }
            }

            if (item != -1) {
                weekPager.setCurrentItem(item);
            }
        }

    }

    /**
     * Encodes a date as month position * 6 + row; the date's own month is searched, so spill-over
     * copies in other months are never matched. Returns -1 if not found.
     */
    public int indexOfDay(int year, int month, int day) {
        MothBean mb = new MothBean();
        mb.year = year;
        mb.moth = month;
        int mothItem = months.indexOf(mb);
        if (mothItem != -1) {
            MothBean monthBean = months.get(mothItem);
            for (int i = 0; i < monthBean.dayNumbers.length; i++) {
                DayBean dayBean = new DayBean();
                dayBean.year = year;
                dayBean.month = month;
                dayBean.day = day;
                if (monthBean.dayNumbers[i].equals(dayBean)) {
                    // For example, 2nd of the month at cell 9 in month 14 gives 14 * 6 + 1 = 85.
                    return mothItem * 6 + i / 7;
                }
            }
        }
        return -1;
    }

    /**
     * 某天被点击的回调
     *
     * @param day
     */
    public void onDaySelected(DayBean day) {
        if (!day.equals(selectedDay) && onChangeDayListener != null) {
            onChangeDayListener.onDayChanged(day, true);
            setSelectedDay(day);
        }
        int index = indexOfDay(day.year, day.month, day.day);
        // The row is the week index modulo 6.
        selectedRow = index % 6;
        updateWeekRow(weekRow, selectedRow, months.get(mothIndex).dayNumbers, selectedDay);
        refreshMothFragment(mothIndex);

        for (int i = 0; i < weekPagerAdapter.weekBeans.size(); i++) {
            WeekBean temp = weekPagerAdapter.weekBeans.get(i);
            if (temp.index == index) {
                // Moves the week pager if the day's week is not showing, otherwise just redraws
                // the current week page.
                if (i != weekPager.getCurrentItem()) {
                    selectDay(day.year, day.month, day.day);
                } else {
                    refreshWeekFragment(i);
                }
                break;
            }
        }

        // Moves both pagers to the day even after the loop above.
        selectDay(day.year, day.month, day.day);
        selectMonth(day.year, day.month);

    }

    public void setOnChangeDayListener(OnChangeDayListener onChangeDayListener) {
        this.onChangeDayListener = onChangeDayListener;
    }

    public interface OnChangeDayListener {
        /**
         * change is true for a user's pick and false for the default selection sent at start-up or
         * after a month page change.
         */
        void onDayChanged(DayBean day, boolean change);

        void onMonthChanged(MothBean mothBean);
    }

    /**
     * Redraws the week row, the current month page and all week pages, e.g. after day data has
     * changed.
     */
    public void refresh() {
        updateWeekRow(weekRow, selectedRow, months.get(mothIndex).dayNumbers, selectedDay);
        refreshMothFragment(mothIndex);
        weekPagerAdapter.notifyDataSetChanged();
    }

    public void setClassInfoAdapter(StudentClassInfoAdapter classInfoAdapter) {
        this.classInfoAdapter = classInfoAdapter;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; if it is not found the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public void showContent() {
        noClassFlipper.setVisibility(View.VISIBLE);
        // The flipper's first child is the content, the second the error view.
        noClassFlipper.setDisplayedChild(0);
    }

    public void showError(int type) {
        noClassFlipper.setVisibility(View.VISIBLE);
        noClassFlipper.setDisplayedChild(1);
        emptyLayout.setErrorType(type);
    }

    public void hideContent() {
        // INVISIBLE rather than GONE, so the flipper keeps its space in the layout.
        noClassFlipper.setVisibility(View.INVISIBLE);
    }

    public void setLayoutClickListener(View.OnClickListener layoutClickListener) {
        this.layoutClickListener = layoutClickListener;
    }
}
