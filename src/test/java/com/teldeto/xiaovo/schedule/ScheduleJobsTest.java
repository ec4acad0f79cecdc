/*
 * Tests for the class schedule screen, which is opened fresh before each test. One test waits for
 * today's single class, taps a nearby day in the month grid, then taps the class row and checks
 * the plan id handed to PlayVideoActivity. The other binds rows from JSON into a fresh
 * StudentClassInfoAdapter and checks where a tap on each row leads: an address dialog, the player,
 * or a course screen. Started intents are read from the schedule activity's shadow, in the order
 * they were started.
 */
package com.teldeto.xiaovo.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.classAdapter.MothPagerAdapter;
import com.teldeto.xiaovo.adapter.classAdapter.StudentClassInfoAdapter;
import com.teldeto.xiaovo.bean.studentClass.DataClassBean;
import com.teldeto.xiaovo.download.JobsTestBase;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.ui.student_class.StudentClassActivity;
import com.teldeto.xiaovo.util.SpecialCalendar;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Collections;

/** The class schedule: the month grid, choosing a day, the day's classes from the school-portal client, a row's route. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest extends JobsTestBase {
    private StudentClassActivity schedule;

    @Before
    public void openSchedule() {
        schedule = open(UIHelper::startStudentClass, StudentClassActivity.class);
    }

    @Test
    public void showsTodaysClassesThenAnotherDaysAndOpensItsLesson() {
        // The adapter is read through reflection from the activity's "adapter" field.
        StudentClassInfoAdapter adapter = ReflectionHelpers.getField(schedule, "adapter");
        AppTestSupport.idleUntil(() -> adapter.getItemCount() == 1);
        assertEquals("高一英语直播课", text(classRow(), R.id.tv_title));
        assertEquals("Unit 2 School Life", text(classRow(), R.id.tv_class_time));

        // The day before (on the 1st: two days on) in the month grid.
        LocalDate today = LocalDate.now(), day = today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(2);
        click(dayCell(day));
        // On the 1st of a month, the day before would fall in the previous month, outside the grid
        // on screen. Two days on, the 3rd, stays in the shown month, and the expected class
        // differs accordingly.
        assertEquals(day.isBefore(today) ? "Unit 1 Greetings" : "Unit 3 Hobbies", text(classRow(), R.id.tv_class_time));
        classRow().performClick();
        assertEquals(day.isBefore(today) ? "297101" : "297103", started(PlayVideoActivity.class));
    }

    @Test
    public void aRowOpensTheClassAddressThePlayerOrTheCourseAsStudentClassInfoAdapterSays() {
        // courseType 3 with an address is expected to open a dialog showing that address instead
        // of starting a screen.
        bind("{courseType:3,trys:-1,price:'199',address:'北京市海淀区学院路 1 号'}");
        assertEquals("北京市海淀区学院路 1 号", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_address)));
        // A trial row (trys 1, price "0") starts the player with its plan id, shows the trial mark
        // and prints 免费 as its price.
        View trial = bind("{planId:'297301',courseType:2,trys:1,isSign:0,price:'0'}");
        assertEquals("297301", started(PlayVideoActivity.class));
        assertEquals(View.VISIBLE, trial.findViewById(R.id.test_look).getVisibility());
        assertEquals("免费", text(trial, R.id.tv_price));
        bind("{courseId:2972,courseType:2,trys:0,isSign:0,price:'49'}");
        assertEquals("2972", shadowOf(schedule).getNextStartedActivity().getStringExtra("EXTRA_KEY_COURSE_ID"));
    }

    /** A row of the schedule's adapter for the class, tapped. */
    private View bind(String json) {
        // Each call builds its own adapter with a one-item list, so rows from earlier calls do not
        // interfere.
        StudentClassInfoAdapter adapter = new StudentClassInfoAdapter(schedule);
        adapter.setItems(Collections.singletonList(new Gson().fromJson(json, DataClassBean.class)));
        RecyclerView parent = new RecyclerView(schedule);
        parent.setLayoutManager(new LinearLayoutManager(schedule));
        // View type 0 is passed directly, since the row is made outside any layout pass.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        return holder.itemView;
    }

    private String started(Class<? extends Activity> type) {
        // Takes the next recorded start, so each call consumes exactly one started intent.
        android.content.Intent intent = shadowOf(schedule).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("EXTRA_KEY_PLAN_ID");
    }

    /** The first row of the day's classes. */
    private View classRow() {
        RecyclerView list = (RecyclerView) schedule.findViewById(R.id.idea_layout).findViewById(R.id.recycler_view);
        // A RecyclerView creates no child rows until it is measured and laid out; the 1080 by 1920
        // box is there so the first row exists for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /** The month grid's cell for a day of the month shown. */
    private View dayCell(LocalDate day) {
        ViewPager months = (ViewPager) schedule.findViewById(R.id.moth_view_pager);
        // Only the fragment of the current page holds the grid of the month shown.
        ViewGroup grid = (ViewGroup) ((MothPagerAdapter) months.getAdapter()).getFragments().get(months.getCurrentItem())
                .getView().findViewById(R.id.recycler_view);
        // Cells count from the grid's start, and getFirstWeekday counts Sunday as 0. For 3
        // December 2026, the first weekday is 2, so the cell is 2 + 3 − 1 = 4, which is row 0,
        // column 4 of the 7-wide rows.
        int cell = new SpecialCalendar().getFirstWeekday(day.getYear(), day.getMonthValue()) + day.getDayOfMonth() - 1;
        return ((ViewGroup) grid.getChildAt(cell / 7)).getChildAt(cell % 7);
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }
}
