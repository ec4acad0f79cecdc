/*
 * Opens the app's screens by building explicit Intents whose extras carry the data that each
 * target activity reads under fixed string keys. The class keeps no state and its methods do not
 * depend on each other, except for a few that forward to another one. Some screens are opened with
 * startActivityForResult and fixed request codes (1, 10, 12, 13, 14, 15) or a code from the
 * caller, so the caller's onActivityResult must use the same numbers. Methods that set
 * FLAG_ACTIVITY_NEW_TASK can start from a non-Activity context such as the application; the rest
 * expect an Activity context. cleanCache is the exception: it clears the cache on a background
 * thread and reports through a Handler and ToastUtil.
 */
package com.teldeto.xiaovo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.CourseDetailResult;
import com.teldeto.xiaovo.bean.CourseVideoSectionBean;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.ui.AboutActivity;
import com.teldeto.xiaovo.ui.AgreementActivity;
import com.teldeto.xiaovo.ui.BrowserActivity;
import com.teldeto.xiaovo.ui.BuildOrderActivity;
import com.teldeto.xiaovo.ui.ChoiceAreaActivity;
import com.teldeto.xiaovo.ui.ChoiceGradeActivity;
import com.teldeto.xiaovo.ui.ClassifySearchActivity;
import com.teldeto.xiaovo.ui.CommentChaptActivity;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.CourseFileDownloadActivity;
import com.teldeto.xiaovo.ui.CourseStoreActicity;
import com.teldeto.xiaovo.ui.DownloadDetailInfoActivity;
import com.teldeto.xiaovo.ui.IndividualityActivity;
import com.teldeto.xiaovo.ui.InterestSelectedActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.ui.MineInfoActivity;
import com.teldeto.xiaovo.ui.MyDownloadCenterActivity;
import com.teldeto.xiaovo.ui.MyOrderActivity;
import com.teldeto.xiaovo.ui.NativePlayerActivity;
import com.teldeto.xiaovo.ui.NewMessageActivity;
import com.teldeto.xiaovo.ui.NoteEditActivity;
import com.teldeto.xiaovo.ui.NoteTipCenterActivity;
import com.teldeto.xiaovo.ui.PayOrderActivity;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.ui.RecentlyPlayActivity;
import com.teldeto.xiaovo.ui.SearchActivity;
import com.teldeto.xiaovo.ui.SettingActivity;
import com.teldeto.xiaovo.ui.TeacherInfoActivity;
import com.teldeto.xiaovo.ui.VipCenterActivity;
import com.teldeto.xiaovo.ui.VipCourseListActivity;
import com.teldeto.xiaovo.ui.VipOrderActivity;
import com.teldeto.xiaovo.ui.mode_login_register.LoginActivity;
import com.teldeto.xiaovo.ui.mode_login_register.RegisterActivity;
import com.teldeto.xiaovo.ui.mode_login_register.RetrievePwdActivity;
import com.teldeto.xiaovo.ui.mode_login_register.SettingPassWordActivity;
import com.teldeto.xiaovo.ui.mode_note.PlayerNoteActivity;
import com.teldeto.xiaovo.ui.mode_note.PlayerNoteEditActivity;
import com.teldeto.xiaovo.ui.mode_personal.EditNicknameActivity;
import com.teldeto.xiaovo.ui.mode_personal.EditRealNameActivity;
import com.teldeto.xiaovo.ui.student_class.StudentClassActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 界面帮助类
 *
 */
public class UIHelper {


    /**
     * Request code 15 marks the result of the note editor in the calling activity's
     * onActivityResult.
     */
    public static void startNoteEdit(Activity activity, String planId, String noteId, String noteContent) {
        Intent intent = new Intent(activity, NoteEditActivity.class);
        intent.putExtra("plan_id_key", planId);
        intent.putExtra("note_id_key", noteId);
        intent.putExtra("note_content_key", noteContent);
        activity.startActivityForResult(intent, 15);
    }

    /**
     * Request code 14 comes back to the caller when a grade is chosen.
     */
    public static void startChoiceGrade(Activity activity, String schoolType) {
        Intent intent = new Intent(activity, ChoiceGradeActivity.class);
        intent.putExtra("school_type", schoolType);
        activity.startActivityForResult( intent, 14);
    }

    /**
     * Request code 13; the current address id is passed so the picker can start from it.
     */
    public static void startChoiceArea(Activity activity, String addressId) {
        Intent intent = new Intent(activity, ChoiceAreaActivity.class);
        intent.putExtra("addressId", addressId);
        activity.startActivityForResult( intent, 13);
    }


    /**
     * 打开文件下载页面
     *
     * @param courseId
     * @param classId
     * @param context
     */
    public static void startCourseFileDownload(String courseId, String classId, Context context) {
        // No NEW_TASK flag here, so the context should be an Activity.
        Intent intent = new Intent(context, CourseFileDownloadActivity.class);
        intent.putExtra("course_id_key", courseId);
        intent.putExtra("class_id_key", classId);
        context.startActivity( intent);
    }




    /**
     * 笔记提醒中心
     * @param classId
     * @param courseType
     * @param sections
     * @param context
     */
    public static void startNoteTipCenter(String classId, int courseType, List<CourseDetailResult.ResultEntity.ClassEntity.PlanEntity> sections, Context context) {
        // The sections list is cast to Serializable; a list class that does not implement it
        // throws ClassCastException at the cast.
        Intent intent = new Intent(context, NoteTipCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SECTION_INFO", (Serializable) sections);
        bundle.putString( "class_id_key",classId);
        // courseType is put as a String, not an int, so the target must read it with a string
        // getter.
        bundle.putString( "class_course_type", String.valueOf(courseType) );
        intent.putExtras(bundle);
        context.startActivity( intent);
    }


    /**
     * 下载中心
     *
     * @param context
     */
    public static void startMyDownloadCenter(Context context) {
        context.startActivity( new Intent(context, MyDownloadCenterActivity.class) );
    }

    /**
     * 构建订单
     *
     * @param context
     * @param classId
     * @param courseId
     */
    public static void startBuildOrder(Context context, int classId, int courseId) {
        // Both ids are int extras here, while other screens pass course ids as strings.
        Intent intent = new Intent(context, BuildOrderActivity.class);
        intent.putExtra("key_class_id", classId);
        intent.putExtra("key_course_id", courseId);
        context.startActivity( intent);
    }


    /**
     * 分级简单查询
     *
     * @param context
     */
    public static void startClassifySearchSimple(final Context context, final String classifyId, final String classifyName, final String classifyGrade) {
        // Leaving course and price null makes startClassifySearch fill both with "0".
        startClassifySearch(context, classifyId, classifyName, classifyGrade, null, null);
    }

    /**
     * 分级查询
     *
     * @param context
     * @param classifyId     分级ID 格式为 x,y
     * @param classifyName   分级名称
     * @param classifyGrade  分级年级
     * @param classifyCourse 分级科目
     * @param classifyPrice  分级售价
     */
    public static void startClassifySearch(final Context context, final String classifyId, final String classifyName, final String classifyGrade, final String classifyCourse, final String classifyPrice) {
        // The id is brought to the form "x,y": null or "" gives "0,0", "12" gives "12,0", and
        // "12,5" stays unchanged. The trim applies only to the split test, so " 12 " becomes " 12
        // ,0". "12," splits to one part, because trailing empty strings are dropped, and becomes
        // "12,,0".
        String id = classifyId;
        if (TextUtils.isEmpty(classifyId))
            id = "0,0";
        else {
            String[] tempStr = id.trim().split(",");
            if (tempStr.length <= 1) {
                id += ",0";
            }
        }

        // Name and grade default to the label "全部"; course and price default to "0".
        String name = classifyName;
        if (TextUtils.isEmpty(classifyName))
            name = "全部";

        String grade = classifyGrade;
        if (TextUtils.isEmpty(classifyGrade))
            grade = "全部";

        String course = classifyCourse;
        if (TextUtils.isEmpty(classifyCourse)) //默认传0
            course = "0";

        String price = classifyPrice;
        if (TextUtils.isEmpty(classifyPrice)) {
            price = "0";
        }


        Intent intent = new Intent(context, ClassifySearchActivity.class);
        intent.putExtra("classify_id", id);
        intent.putExtra("classify_name", name);
        intent.putExtra("classify_grade", grade);
        intent.putExtra("classify_price", price);
        // The course value is stored under the classify_course_type key.
        intent.putExtra("classify_course_type", course);

        context.startActivity(intent);
    }

    /**
     * 支付订单
     *
     * @param context
     * @param orderType
     * @param orderName
     * @param orderDesc
     * @param orderPrice
     * @param orderNum
     * @param orderTime
     * @param outTradeId
     * @param orderId
     */
    public static void startPayOrderDefault(Context context, int orderType, String orderName, String orderDesc, String orderPrice,  String orderNum, String orderTime, String outTradeId, String orderId) {
        // Same as startPayOrder with an empty course id.
        startPayOrder(context, orderType, orderName, orderDesc, orderPrice, orderNum, orderTime, outTradeId, "", orderId);
    }

    /**
     * 支付订单
     *
     * @param context
     * @param orderType   订单类型
     * @param orderName
     * @param orderDesc
     * @param orderPrice
     * @param orderNum
     * @param orderTime
     * @param outTradeId
     * @param orderCourseId
     * @param orderId
     */
    public static void startPayOrder(Context context, int orderType, String orderName, String orderDesc, String orderPrice, String orderNum, String orderTime, String outTradeId, String orderCourseId, String orderId) {
        // orderType is the only int extra; the price, number, time and ids are all passed as
        // strings.
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("order_name_key", orderName);
        intent.putExtra("order_course_id_key", orderCourseId);
        intent.putExtra("order_type_key", orderType);
        intent.putExtra("order_desc_key", orderDesc);
        intent.putExtra("order_price_key", orderPrice);
        intent.putExtra("order_num_key", orderNum);
        intent.putExtra("order_time_key", orderTime);
        intent.putExtra("order_out_trade_id_key", outTradeId);
        // The order id is logged through TLog before it is added, under the PayOrderActivity tag.
        TLog.log("PayOrderActivity","orderId "+orderId);
        intent.putExtra("order_id_key", orderId);
        context.startActivity(intent);
    }


    /**
     * 我的订单
     *
     * @param context
     */
    public static void startMyOrder(Context context) {
        context.startActivity(new Intent(context, MyOrderActivity.class));
    }

    /**
     * 搜索
     *
     * @param context
     */
    public static void startSearch(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * 进入vip支付页面
     *
     * @param context
     * @param memberId
     * @param memberDay
     * @param objectType
     */
    public static void startVipOrder(Context context, String memberId, int memberDay, int objectType) {
        // memberId is a String extra here, while startVipCourseList stores an int under the same
        // key name, so each target reads it with its own getter.
        Intent intent = new Intent(context, VipOrderActivity.class);
        intent.putExtra("memberDay", memberDay);
        intent.putExtra("memberId", memberId);
        intent.putExtra("objectType", objectType);
        context.startActivity(intent);
    }

    /**
     * VIP课程列表
     *
     * @param context
     * @param vipId
     * @param vipName
     */
    public static void startVipCourseList(Context context, int vipId, String vipName) {
        // The VIP id goes under "memberId" as an int and the name under "memberName".
        Intent intent = new Intent(context, VipCourseListActivity.class);
        intent.putExtra("memberId", vipId);
        intent.putExtra("memberName", vipName);
        context.startActivity(intent);
    }

    /**
     * 课程详情
     */
    public static void startCourseDetail(Context context, String courseId, String planId) {
        // NEW_TASK lets this start from a non-Activity context.
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_KEY_COURSE_ID", courseId);
        intent.putExtra("EXTRA_KEY_PLAN_ID", planId);
        context.startActivity(intent);
    }

    /**
     * Delegates unchanged to startCourseDetail.
     */
    public static void showCourseDetail(Context context, String courseId, String planId) {
        startCourseDetail(context, courseId, planId);
    }

    /**
     * 打开 课程下载 界面
     *
     * @param activity 界面上下文实例
     * @param info     下载的 课程计划信息 集合。
     */
    public static void startDownloadDetailInfo(Activity activity, List<CourseVideoSectionBean> info) {
        // Request code 1 returns the download screen's result to the caller.
        Intent intent = new Intent(activity, DownloadDetailInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SECTION_INFO", (Serializable) info);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The page address is passed under "browser_url"; NEW_TASK allows a non-Activity context.
     */
    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("browser_url", url);
        context.startActivity(intent);
    }

    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void startNewMessage(Context context) {
        Intent intent = new Intent(context, NewMessageActivity.class);
        // NEW_TASK allows a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startVipCenter(Context context) {
        Intent intent = new Intent(context, VipCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startCourseStore(Context context) {
        context.startActivity(new Intent(context, CourseStoreActicity.class));
    }

    public static void startAbout(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    public static void startSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void startMineInfo(Context context) {
        context.startActivity(new Intent(context, MineInfoActivity.class));
    }

    public static void startEditNickname(Activity activity, String nickName) {
        Intent intent = new Intent(activity, EditNicknameActivity.class);
        intent.putExtra("nick_name_key", nickName);
        // Request code 10 returns the edited nickname to the caller.
        activity.startActivityForResult( intent, 10);
    }

    public static void startEditRealName(Activity activity, String realName) {
        Intent intent = new Intent(activity, EditRealNameActivity.class);
        intent.putExtra("real_name_key", realName);
        // Request code 12 returns the edited real name to the caller.
        activity.startActivityForResult( intent, 12);
    }


    /**
     * 清除app缓存
     *
     * @param activity
     */
    public static void cleanCache(final Activity activity) {
        // A Handler made with the no-argument constructor binds to the Looper of the calling
        // thread. cleanCache must therefore run on a thread with a Looper, normally the UI thread,
        // and handleMessage and its toast run there too.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what is 1 on success and -1 when clearCache threw.
                if (msg.what == 1) {
                    ToastUtil.showSuccess(activity.getString(R.string.tip_clean_cache_success));
                } else {
                    ToastUtil.showSuccess(activity.getString(R.string.tip_clean_cache_fail));

                }
            }
        };
        // Clearing runs on a new thread so it does not block the caller; the result is handed back
        // through the Handler.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    AppContext.getInstance2().clearCache();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                // The message is sent on both paths, so exactly one toast follows each call.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 打开播放视频
     *
     * @param context
     * @param planId       课程计划ID
     * @param sectionTitle 课程标题
     */
    public static void startPlayVideo(Context context, String planId, String sectionTitle) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        // This variant adds NEW_TASK; startPlayVideoWithTime does not, so that one needs an
        // Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_KEY_PLAN_ID", planId);
        intent.putExtra("EXTRA_KEY_SECTION_NAME", sectionTitle);
        context.startActivity(intent);
    }

    /**
     * 打开播放视频，带时间点
     *
     * @param context
     * @param planId
     * @param sectionTitle
     * @param timeId
     */
    public static void startPlayVideoWithTime(Context context, String planId, String sectionTitle, String timeId) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("EXTRA_KEY_PLAN_ID", planId);
        intent.putExtra("EXTRA_KEY_SECTION_NAME", sectionTitle);
        // The time point travels as a String under EXTRA_KEY_TIME_ID, next to the same plan and
        // section keys.
        intent.putExtra("EXTRA_KEY_TIME_ID", timeId);
        context.startActivity(intent);
    }


    /**
     * 打开播放视频
     *
     * @param context
     * @param planId       课程计划ID
     * @param sectionTitle 标题
     */
    public static void startNativePlayer(Context context, String planId, String sectionTitle) {
        // Uses the same plan and section keys as PlayVideoActivity, but a different player
        // activity.
        Intent intent = new Intent(context, NativePlayerActivity.class);
        intent.putExtra("EXTRA_KEY_PLAN_ID", planId);
        intent.putExtra("EXTRA_KEY_SECTION_NAME", sectionTitle);
        context.startActivity(intent);
    }


    /**
     * 打开播放笔记
     *
     * @param activity
     * @param requestCode
     * @param planId            课程计划ID
     * @param videoStatus       视频状态
     * @param noteList
     * @param targetStudentNote 当前笔记目标对象
     * @param currentTimeMillis 视频播放时间
     * @param liveStartTime     直播开始时间
     */
    public static void startPlayerNote(Activity activity, int requestCode,
                                       String planId, String videoStatus,
                                       List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList,
                                       PlayerNoteListResult.ResultEntity.ItemsEntity targetStudentNote,
                                       int currentTimeMillis, int liveStartTime) {
        // When CommonUtil.isFastClick returns true the launch is skipped silently, which drops
        // rapid repeated taps.
        if (!CommonUtil.isFastClick()) {
            Intent intent = new Intent(activity, PlayerNoteActivity.class);
            intent.putExtra("EXTRA_KEY_PLAN_ID", planId);
            intent.putExtra("EXTRA_KEY_VIDEO_STATUS", videoStatus);
            // The note list is cast to Serializable; a list class that does not implement it fails
            // at the cast.
            intent.putExtra("EXTRA_KEY_NOTE_LIST", (Serializable) noteList);

            intent.putExtra("EXTRA_KEY_TARGET_STUDENT_NOTE", targetStudentNote);
            // Playback position and live start time go as ints, in whatever units the caller uses.
            intent.putExtra("EXTRA_KEY_CURRENT_TIME_MILLIS", currentTimeMillis);
            intent.putExtra("EXTRA_KEY_LIVE_START_TIME", liveStartTime);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开笔记编辑
     *
     * @param activity
     * @param requestCode
     * @param targetStudentNote 当前笔记目标对象
     */
    public static void startPlayerNoteEdit(Activity activity, int requestCode, PlayerNoteListResult.ResultEntity.ItemsEntity targetStudentNote) {
        // A null note opens nothing, and the caller gets no result for requestCode.
        if (null != targetStudentNote) {
            Intent intent = new Intent(activity, PlayerNoteEditActivity.class);
            intent.putExtra(
                    "EXTRA_KEY_NOTE",
                    targetStudentNote
            );
            activity.startActivityForResult(intent, requestCode);
        }

    }


    /**
     * 打开重置密码界面
     *
     * @param context
     * @param phone
     * @param title
     */
    public static void startRetrievePwd(Context context, String phone, String title) {
        Intent intent = new Intent(context, RetrievePwdActivity.class);
        // The phone number and a screen title are passed; the title key is shared in name with the
        // password-setting screen.
        intent.putExtra("EXTRA_KEY_PHONE_NUMBER", phone);
        intent.putExtra("SETTING_PASS_WORD_TITLE", title);
        context.startActivity( intent);
    }


    /**
     * 设置密码
     *
     * @param context
     * @param passWordType
     * @param phone
     * @param smsCode
     */
    public static void startSettingPassword(Context context, int passWordType, String phone, String smsCode) {
        Intent intent = new Intent(context, SettingPassWordActivity.class);
        // setFlags replaces all flags rather than adding, leaving only NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The type selects the password flow in the target. The SMS code and the phone number
        // travel with it.
        intent.putExtra("SETTING_PASS_WORD_TYPE", passWordType);
        intent.putExtra("SMS_CODE", smsCode);
        intent.putExtra("REGISTER_PHONE", phone);
        context.startActivity(intent);
    }

    /**
     * 进入注册
     *
     * @param context
     */
    public static void startRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 进入评论列表
     *
     * @param context
     * @param courseId
     * @param classId
     * @param chapterId
     */
    public static void startCommentChapter(Context context, String courseId, int classId, String chapterId) {
        Intent intent = new Intent(context, CommentChaptActivity.class);
        intent.putExtra("EXTRA_KEY_COURSE_ID", courseId);
        // classId is an int extra while the course and chapter ids are strings.
        intent.putExtra("EXTRA_KEY_CLASS_ID", classId);
        intent.putExtra("EXTRA_KEY_CHAPTER_ID", chapterId);
        context.startActivity(intent);
    }

    /**
     * 进入兴趣选择
     *
     * @param context
     * @param isOne
     * @param classId
     * @param planID
     */
    public static void startInterestSelected(Context context, boolean isOne, String classId, String planID) {
        Intent intent = new Intent(context, InterestSelectedActivity.class);
        // IS_ONE is passed through as a boolean. classId is stored under EXTRA_COURSE_ID.
        intent.putExtra("IS_ONE", isOne);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_COURSE_ID", classId);
        intent.putExtra("EXTRA_PLAN_ID", planID);
        context.startActivity(intent);
    }

    /**
     * 进入主页
     *
     * @param context
     * @param classId
     * @param planID
     */
    public static void startMain(Context context, String classId, String planID) {
        Intent intent = new Intent(context, MainActivity.class);
        // Both extras are added only when classId is non-null; a null planID with a non-null
        // classId is still put as a null extra.
        if (classId != null) {
            intent.putExtra("EXTRA_COURSE_ID", classId);
            intent.putExtra("EXTRA_PLAN_ID", planID);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 进入主页 跳转对应标签页面
     *
     * @param context
     */
    public static void startMainTab(Context context, int selected) {
        Intent intent = new Intent(context, MainActivity.class);
        // No NEW_TASK here, so an Activity context is needed. "selected" carries the tab index for
        // MainActivity to read.
        intent.putExtra("selected", selected);
        context.startActivity(intent);
    }


    /**
     * 进入协议
     *
     * @param context
     */

    public static void startAgreement(Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        // NEW_TASK allows a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void startStudentClass(Context context) {
        context.startActivity(new Intent(context, StudentClassActivity.class));
    }

    public static void startRecentlyPlay(Context context) {
        context.startActivity(new Intent(context, RecentlyPlayActivity.class));
    }

    /**
     * 听课体验
     *
     * @param context
     */
    public static void startIndividuality(Context context, String address, int catId) {
        Intent intent = new Intent(context, IndividualityActivity.class);
        // The title comes from the stored INTEREST_NAME_CACHE preference with commas replaced, so
        // "A,B" becomes "A·B". With no stored value the default is used.
        intent.putExtra("TITLE", AppContext.getStringPref("INTEREST_NAME_CACHE", "").replace(",", "·"));
        intent.putExtra("ADDRESS", address);
        // The category id is stored under the plain key "id".
        intent.putExtra("id", catId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 老师教师信息
     *
     * @param teacherId
     * @param teacherName
     * @param context
     */
    public static void startTeacherInfo(int teacherId, String teacherName, Context context) {
        Intent intent = new Intent(context, TeacherInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // setFlags after addFlags leaves NEW_TASK as the only flag, the same result either line
        // gives alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TEACHER_ID", teacherId);
        intent.putExtra("TEACHER_NAME", teacherName);
        context.startActivity(intent);
    }

}
