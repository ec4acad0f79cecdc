/*
 * Drives the comment screen for course 2970, using helpers imported from CourseDetailJobsTest.
 * Each test creates a new pupil, opens the course detail and reaches CommentChaptActivity in one
 * of two ways: by tapping the star view, or by calling UIHelper.startCommentChapter and building
 * the screen from the recorded intent. The setup resets the backend, the user, the toasts and the
 * network before every test, so no login or toast carries over from one test to the next.
 */
package com.teldeto.xiaovo.course;

import static com.teldeto.xiaovo.course.CourseDetailJobsTest.join;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.newPupil;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.next;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.openDetail;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.row;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.toast;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.until;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.ui.CommentChaptActivity;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Commenting a lesson from the course detail's comment tab through CommentChaptActivity. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentJobsTest {

    @Before
    public void start() {
        // Runs the same steps in the same order as CourseDetailJobsTest.start, so both classes
        // start with no user and on Wi-Fi.
        AppTestSupport.backend();
        UserManager.getInstance().clearUser();
        AppTestSupport.forgetToasts();
        CourseDetailJobsTest.network(android.net.ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void aSignedUpPupilCommentsALessonThenDeletesTheComment() {
        newPupil();
        join("2970", "297001");
        CourseDetailActivity detail = openDetail("2970");
        detail.findViewById(R.id.star_click_view).performClick();
        CommentChaptActivity comment = AppTestSupport.startedActivity(detail, CommentChaptActivity.class);
        // A hidden empty layout is taken as the sign that the lesson data has arrived. The chapter
        // picker used below has nothing to confirm before then.
        until(() -> comment.findViewById(R.id.empty_layout).getVisibility() == View.GONE);

        // Sending before any text is typed must be refused with the empty-content toast.
        comment.findViewById(R.id.comment_express_btn).performClick();
        assertEquals("评价内容不能为空", toast());
        comment.findViewById(R.id.comment_chapt_select_rl).performClick();
        // The picker is confirmed without choosing anything, so the first lesson must be the one
        // shown as selected.
        comment.findViewById(R.id.select_chapt_confirm_tv).performClick();
        assertEquals("第1节 函数的概念", ((TextView) comment.findViewById(R.id.comment_chapt_name_tv)).getText().toString());
        ((TextView) comment.findViewById(R.id.comment_input_tv)).setText("例题讲得很细，收获很大");
        comment.findViewById(R.id.comment_express_btn).performClick();
        // The screen finishing is the only sign of a successful post. After that, the detail's
        // comment tab must list the new text.
        until(comment::isFinishing);

        View mine = row(detail, "例题讲得很细，收获很大");
        // The author's own row has to show the delete icon.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_delete_comment).getVisibility());
        mine.findViewById(R.id.iv_delete_comment).performClick();
        // The deletion counts as done once no shown TextView holds the comment text.
        until(() -> withText(detail, "例题讲得很细，收获很大") == null);
    }

    @Test
    public void commentingNeedsASignUp() {
        newPupil();
        CourseDetailActivity detail = openDetail("2970");
        detail.findViewById(R.id.star_click_view).performClick();
        assertEquals(detail.getString(R.string.course_detail_comment_need_sign), toast());
        // The refused tap must start nothing, so no intent is recorded and next returns null.
        assertNull(next(detail));
    }

    @Test
    public void theLessonThePlayerNamesIsPreselected() {
        newPupil();
        join("2970", "297001");
        CourseDetailActivity detail = openDetail("2970");
        // Opens the screen the way the player does, naming lesson "297003". Lesson 3 must then be
        // preselected instead of the first lesson.
        UIHelper.startCommentChapter(detail, "2970", 297001, "297003");
        // Robolectric only records started activities, so the comment screen is built from the
        // intent the call left behind.
        CommentChaptActivity comment = Robolectric.buildActivity(CommentChaptActivity.class, next(detail)).setup().get();
        until(() -> comment.findViewById(R.id.empty_layout).getVisibility() == View.GONE);
        assertEquals("第3节 导数的应用", ((TextView) comment.findViewById(R.id.comment_chapt_name_tv)).getText().toString());
    }
}
