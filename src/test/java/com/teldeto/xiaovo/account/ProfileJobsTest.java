package com.teldeto.xiaovo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.MyRegion;
import com.teldeto.xiaovo.bean.User;
import com.teldeto.xiaovo.ui.ChoiceAreaActivity;
import com.teldeto.xiaovo.ui.ChoiceGradeActivity;
import com.teldeto.xiaovo.ui.ChoiceSchoolActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.ui.MineInfoActivity;
import com.teldeto.xiaovo.ui.mode_personal.EditNicknameActivity;
import com.teldeto.xiaovo.ui.mode_personal.EditRealNameActivity;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The profile (MineInfoActivity, opened from the Mine tab's avatar) and its editors, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AccountTestBase {

    @Test
    public void profileShowsTheServersUserInfo() {
        loginAs("xiaoming", "123456");
        MineInfoActivity info = openProfile(mainOnMineTab());
        AppTestSupport.idleUntil(() -> "小明".equals(text(info, R.id.tv_nickname)));
        assertEquals("王小明", text(info, R.id.tv_name));
        assertEquals("13800000001", text(info, R.id.phone_number));
        assertEquals("北京第一中学", text(info, R.id.tv_school));
        assertEquals("高一", text(info, R.id.tv_grade));
    }

    @Test
    public void aNewNicknameIsSavedAndTheMineTabReloads() {
        newPupil();
        MainActivity main = mainOnMineTab();
        MineInfoActivity info = openProfile(main);
        AppTestSupport.idleUntil(() -> text(info, R.id.tv_nickname).startsWith("用户"));
        assertTrue(call(h -> GN100Api.joinCourse("2973", "297301", h)).contains("\"code\":0"));

        click(info, R.id.tv_nickname);
        EditNicknameActivity edit = AppTestSupport.startedActivity(info, EditNicknameActivity.class);
        type(edit, R.id.et_nickname, "小 新");
        click(edit, R.id.tv_right);
        assertEquals("昵称不能有空格", toast());
        type(edit, R.id.et_nickname, "小新");
        click(edit, R.id.tv_right);
        AppTestSupport.idleUntil(edit::isFinishing);
        returnResult(info, edit);
        assertEquals("小新", text(info, R.id.tv_nickname));
        assertEquals("小新", UserManager.getInstance().readUser().name);
        AppTestSupport.idleUntil(() -> LoginJobsTest.rows(main) == 1);
    }

    @Test
    public void realNameAndGenderAreSaved() {
        newPupil();
        MineInfoActivity info = openProfile(mainOnMineTab());
        AppTestSupport.idleUntil(() -> text(info, R.id.tv_nickname).startsWith("用户"));
        click(info, R.id.tv_name);
        EditRealNameActivity edit = AppTestSupport.startedActivity(info, EditRealNameActivity.class);
        type(edit, R.id.et_real_name, "");
        click(edit, R.id.tv_right);
        assertEquals("姓名不能为空", toast());
        type(edit, R.id.et_real_name, "王明");
        click(edit, R.id.tv_right);
        AppTestSupport.idleUntil(edit::isFinishing);
        returnResult(info, edit);
        assertEquals("王明", text(info, R.id.tv_name));

        click(info, R.id.tv_gender);
        Dialog gender = ShadowDialog.getLatestDialog();
        ((NumberPicker) gender.findViewById(R.id.np_gender)).setValue(1);
        gender.findViewById(R.id.bt_ok).performClick();
        AppTestSupport.idleUntil(() -> "女".equals(text(info, R.id.tv_gender)));
        assertEquals("保存成功", toast());
    }

    @Test
    public void aProfileTheServerCannotGiveShowsTheFailedStateAndTheNameEditorStillOpens() {
        User gone = new User();
        gone.uid = 99999;
        gone.token = "stale";
        UserManager.getInstance().login(gone);
        MineInfoActivity info = openProfile(mainOnMineTab());
        EmptyLayout empty = info.findViewById(R.id.empty_layout);
        AppTestSupport.idleUntil(() -> empty.getErrorState() == EmptyLayout.NETWORK_ERROR);

        click(info, R.id.tv_name);
        EditRealNameActivity edit = AppTestSupport.startedActivity(info, EditRealNameActivity.class);
        assertEquals("", text(edit, R.id.et_real_name));
    }

    @Test
    public void schoolIsChosenByAreaThenTheGradeOfItsKind() {
        newPupil();
        MineInfoActivity info = openProfile(mainOnMineTab());
        AppTestSupport.idleUntil(() -> text(info, R.id.tv_nickname).startsWith("用户"));
        click(info, R.id.tv_school);
        ChoiceAreaActivity area = AppTestSupport.startedActivity(info, ChoiceAreaActivity.class);
        pickRegion(area, "110000");
        pickRegion(area, "110100");
        pickRegion(area, "110105");
        AppTestSupport.idleUntil(area::isFinishing);
        ChoiceSchoolActivity school = AppTestSupport.startedActivity(area, ChoiceSchoolActivity.class);
        ListView schools = school.findViewById(R.id.lv_school_list);
        AppTestSupport.idleUntil(() -> schools.getAdapter() != null && schools.getAdapter().getCount() == 2);
        schools.getAdapter().getView(1, null, schools).findViewById(R.id.tv_item_school).performClick();
        AppTestSupport.idleUntil(() -> "白家庄小学".equals(text(info, R.id.tv_school)));

        click(info, R.id.tv_grade);
        ChoiceGradeActivity grade = AppTestSupport.startedActivity(info, ChoiceGradeActivity.class);
        assertEquals(android.view.View.GONE, grade.findViewById(R.id.ll_middle).getVisibility());
        click(grade, R.id.tv_grade_3);
        AppTestSupport.idleUntil(grade::isFinishing);
        returnResult(info, grade);
        assertEquals(text(grade, R.id.tv_grade_3), text(info, R.id.tv_grade));
    }

    @Test
    public void schoolListThatCannotBeReadShowsTheRetryState() throws Exception {
        newPupil();
        Intent intent = new Intent().putExtra("address_id", "110000,110100,110105");
        ChoiceSchoolActivity school = org.robolectric.Robolectric.buildActivity(ChoiceSchoolActivity.class, intent).setup().get();
        EmptyLayout empty = school.findViewById(R.id.empty_layout);
        AppTestSupport.idleUntil(() -> empty.getErrorState() != EmptyLayout.NETWORK_LOADING);
        java.lang.reflect.Field f = ChoiceSchoolActivity.class.getDeclaredField("schoolListHandler");
        f.setAccessible(true);
        ((com.loopj.android.http.JsonHttpResponseHandler) f.get(school)).onSuccess(200, null,
                new org.json.JSONObject("{\"code\":3001,\"errMsg\":\"无数据\"}"));
        assertEquals(EmptyLayout.NETWORK_ERROR, empty.getErrorState());
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        newPupil();
        MineInfoActivity info = openProfile(mainOnMineTab());
        click(info, R.id.head_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_picture_gallery).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream png = new FileOutputStream(new File(out.getPath()))) {
            png.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0));
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        AppTestSupport.idleUntil(() -> "更换成功".equals(toast()));
        assertTrue(UserManager.getInstance().readUser().large.startsWith(server.url() + "img/upload-"));
    }

    static MineInfoActivity openProfile(MainActivity main) {
        clickMine(main, R.id.iv_avatar);
        return AppTestSupport.startedActivity(main, MineInfoActivity.class);
    }

    /** Hands the result that `done` set back to the screen that started it, as Android does. */
    static void returnResult(Activity to, Activity done) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppTestSupport.idleFor(0);
    }

    /** Taps the row of the region with this id (北京市, its city, 朝阳区) once the list shows it. */
    static void pickRegion(ChoiceAreaActivity area, String id) {
        ListView list = area.findViewById(R.id.lv_city);
        int[] at = {-1};
        AppTestSupport.idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (id.equals(((MyRegion) list.getAdapter().getItem(i)).getId())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.performItemClick(null, at[0], at[0]);
        AppTestSupport.idleFor(0);
    }
}
