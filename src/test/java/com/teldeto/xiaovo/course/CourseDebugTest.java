package com.teldeto.xiaovo.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.NoteTipCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseDebugTest {
    @Test
    public void dumpDetail() {
        AppTestSupport.backend();
        UserManager.getInstance().clearUser();
        CourseDetailJobsTest.network(android.net.ConnectivityManager.TYPE_WIFI);
        CourseDetailActivity detail = CourseDetailJobsTest.openDetail("2970");
        AppTestSupport.idleFor(2000);
        android.support.v7.widget.RecyclerView rv = detail.findViewById(R.id.course_detail_directory_recyclerview);
        System.out.println("RV adapter=" + rv.getAdapter() + " count=" + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " children=" + rv.getChildCount() + " size=" + rv.getWidth() + "x" + rv.getHeight() + " vis=" + rv.getVisibility());
        dump(detail.getWindow().getDecorView(), "");
    }

    @Test
    public void dumpNotes() {
        AppTestSupport.backend();
        UserManager.getInstance().clearUser();
        CourseDetailJobsTest.network(android.net.ConnectivityManager.TYPE_WIFI);
        NoteTipCenterActivity notes = CourseNoteJobsTest.notes("297001", "定义域的求法", "95", "297002", "单调区间", "30");
        CourseDetailJobsTest.row(notes, "定义域的求法");
        notes.findViewById(R.id.ib_filter).performClick();
        AppTestSupport.idleFor(500);
        CourseDetailJobsTest.withText(notes, "第2节 函数的单调性").performClick();
        AppTestSupport.idleFor(3000);
        AppTestSupport.idleUntil(() -> true);
        dump(notes.getWindow().getDecorView(), "");
    }

    static void dump(View v, String ind) {
        System.out.println("V " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
