package com.teldeto.xiaovo.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.classAdapter.StudentClassInfoAdapter;
import com.teldeto.xiaovo.bean.studentClass.DataClassBean;
import com.teldeto.xiaovo.bean.studentClass.DayBean;
import com.teldeto.xiaovo.bean.studentClass.MothBean;
import com.teldeto.xiaovo.download.JobsTestBase;
import com.teldeto.xiaovo.fragment.classFragment.StudentClassFragment;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.ui.student_class.StudentClassActivity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** The class schedule: the month grid, choosing a day, the day's classes from the school-portal client, a row's route. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest extends JobsTestBase {
    private StudentClassActivity schedule;

    @Before
    public void openSchedule() {
        login("xiaoming", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startStudentClass(host);
        schedule = AppTestSupport.startedActivity(host, StudentClassActivity.class);
    }

    @Test
    public void showsTodaysClassesThenAnotherDaysAndOpensItsLesson() {
        StudentClassInfoAdapter adapter = ReflectionHelpers.getField(schedule, "adapter");
        AppTestSupport.idleUntil(() -> adapter.getItemCount() == 1);
        assertEquals("Unit 2 School Life", text(classRow(0), R.id.tv_class_time));
        assertEquals("高一英语直播课", text(classRow(0), R.id.tv_title));

        // The day before (two days on, on the first of a month) in the month grid: the English class of that day.
        LocalDate today = LocalDate.now();
        LocalDate day = today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(2);
        dayCell(new DayBean(day.getYear(), day.getMonthValue(), day.getDayOfMonth())).performClick();
        AppTestSupport.idleFor(0);
        String lesson = day.isBefore(today) ? "Unit 1 Greetings" : "Unit 3 Hobbies";
        assertEquals(lesson, text(classRow(0), R.id.tv_class_time));

        classRow(0).performClick();
        Intent play = shadowOf(schedule).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(day.isBefore(today) ? "297101" : "297103", play.getStringExtra("EXTRA_KEY_PLAN_ID"));
    }

    @Test
    public void aRowOpensTheClassAddressThePlayerOrTheCourseAsStudentClassInfoAdapterSays() {
        Gson gson = new Gson();
        List<DataClassBean> items = Arrays.asList(
                gson.fromJson("{courseId:2974,planId:'297401',courseType:3,trys:-1,isSign:1,price:'199',address:'北京市海淀区学院路 1 号'}", DataClassBean.class),
                gson.fromJson("{courseId:2971,planId:'297101',courseType:1,trys:-1,isSign:1,price:'99'}", DataClassBean.class),
                gson.fromJson("{courseId:2973,planId:'297301',courseType:2,trys:1,isSign:0,price:'0'}", DataClassBean.class),
                gson.fromJson("{courseId:2972,planId:'297202',courseType:2,trys:0,isSign:0,price:'49'}", DataClassBean.class));
        StudentClassInfoAdapter adapter = new StudentClassInfoAdapter(schedule);
        adapter.setItems(items);
        RecyclerView parent = new RecyclerView(schedule);
        parent.setLayoutManager(new LinearLayoutManager(schedule));
        View[] rows = new View[items.size()];
        for (int i = 0; i < rows.length; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }

        rows[0].performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        assertEquals("北京市海淀区学院路 1 号", ((TextView) address.findViewById(R.id.tv_address)).getText().toString());
        rows[1].performClick();
        assertEquals("297101", started(PlayVideoActivity.class).getStringExtra("EXTRA_KEY_PLAN_ID"));
        rows[2].performClick();
        assertEquals("297301", started(PlayVideoActivity.class).getStringExtra("EXTRA_KEY_PLAN_ID"));
        assertEquals(View.VISIBLE, rows[2].findViewById(R.id.test_look).getVisibility());
        assertEquals("免费", text(rows[2], R.id.tv_price));
        rows[3].performClick();
        assertEquals("2972", started(CourseDetailActivity.class).getStringExtra("EXTRA_KEY_COURSE_ID"));
        assertEquals("¥49", text(rows[3], R.id.tv_price));
    }

    private Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(schedule).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A row of the day's classes, as the schedule shows it. */
    private View classRow(int position) {
        RecyclerView list = (RecyclerView) ((ViewGroup) schedule.findViewById(R.id.idea_layout)).findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /** The month grid's cell for the day, on the month page shown. */
    private View dayCell(DayBean day) {
        StudentClassFragment calendar = ReflectionHelpers.getField(schedule, "classFragment");
        int month = ReflectionHelpers.getField(calendar, "mothIndex");
        MothBean shown = ReflectionHelpers.<List<MothBean>>getField(calendar, "months").get(month);
        int cell = Arrays.asList(shown.dayNumbers).indexOf(day);
        Object pages = ReflectionHelpers.getField(calendar, "mothPagerAdapter");
        Fragment page = ReflectionHelpers.<List<Fragment>>callInstanceMethod(pages, "getFragments").get(month);
        ViewGroup grid = (ViewGroup) page.getView().findViewById(R.id.recycler_view);
        return ((ViewGroup) grid.getChildAt(cell / 7)).getChildAt(cell % 7);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
