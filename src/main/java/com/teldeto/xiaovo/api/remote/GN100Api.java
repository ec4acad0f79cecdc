/*
 * Static wrappers that turn caller arguments into JSON request bodies and post them to server
 * endpoints, reporting results only through the handler each caller passes in. Most methods wrap
 * their arguments in a Params bean and call its toJson. They then encode the text as UTF-8 into a
 * ByteArrayEntity and post it as application/json to a path relative to ApiHttpClient; two methods
 * use StudentAsycHttpClient instead, and postPlayVideoLog posts to a full URL. A second group
 * builds the bean field by field and signs it. It stores in key a double MD5 of the serialized
 * inner params, the bean's time field and a fixed literal, then serializes the whole bean with
 * that same Gson instance. The class keeps no state, and when the try block fails it prints the
 * stack trace and calls the handler's onFailure at once with status -1.
 */
package com.teldeto.xiaovo.api.remote;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.bean.CheckAliPayParams;
import com.teldeto.xiaovo.bean.CheckOrderParams;
import com.teldeto.xiaovo.bean.CheckVerifyParams;
import com.teldeto.xiaovo.bean.ClassifySearchParams;
import com.teldeto.xiaovo.bean.CommentGetInfoParams;
import com.teldeto.xiaovo.bean.CourseChapterListParams;
import com.teldeto.xiaovo.bean.CourseDetailCommentParams;
import com.teldeto.xiaovo.bean.CourseDetailParams;
import com.teldeto.xiaovo.bean.CourseFileParams;
import com.teldeto.xiaovo.bean.CourseMessageNumParams;
import com.teldeto.xiaovo.bean.CourserStoreParams;
import com.teldeto.xiaovo.bean.DeleteCourseDetailCommentParams;
import com.teldeto.xiaovo.bean.DownloadUrlParams;
import com.teldeto.xiaovo.bean.GetStudentInfoParams;
import com.teldeto.xiaovo.bean.GetVerificationCodeParams;
import com.teldeto.xiaovo.bean.HomeNavigationParams;
import com.teldeto.xiaovo.bean.HomeParams;
import com.teldeto.xiaovo.bean.HomepageCourseListParams;
import com.teldeto.xiaovo.bean.IterestClassifiParams;
import com.teldeto.xiaovo.bean.JoinCourseParams;
import com.teldeto.xiaovo.bean.LikeTeacherParams;
import com.teldeto.xiaovo.bean.LoginParams;
import com.teldeto.xiaovo.bean.MakeVipOrderParams;
import com.teldeto.xiaovo.bean.MyOrderParams;
import com.teldeto.xiaovo.bean.MyStoreParams;
import com.teldeto.xiaovo.bean.NewMessageNumParams;
import com.teldeto.xiaovo.bean.NoteCenterParams;
import com.teldeto.xiaovo.bean.OrderNumberParams;
import com.teldeto.xiaovo.bean.OrderOperationlateParams;
import com.teldeto.xiaovo.bean.PlayVideoLogParams;
import com.teldeto.xiaovo.bean.ReceiveMessageParams;
import com.teldeto.xiaovo.bean.RecentlyPlayParams;
import com.teldeto.xiaovo.bean.RegisterParams2;
import com.teldeto.xiaovo.bean.SchoolParams;
import com.teldeto.xiaovo.bean.SearchParams;
import com.teldeto.xiaovo.bean.SetStudnetParams;
import com.teldeto.xiaovo.bean.SmsLoginParams;
import com.teldeto.xiaovo.bean.StudentCommentParams;
import com.teldeto.xiaovo.bean.TeacherClassInfoParams;
import com.teldeto.xiaovo.bean.UnipayStatusParams;
import com.teldeto.xiaovo.bean.UpdateNoteParams;
import com.teldeto.xiaovo.bean.UpdateVersionParams;
import com.teldeto.xiaovo.bean.UploadPicParams;
import com.teldeto.xiaovo.bean.UseCouponCodeParams;
import com.teldeto.xiaovo.bean.UserCenterParams;
import com.teldeto.xiaovo.bean.UserCommonParams;
import com.teldeto.xiaovo.bean.VipCenterParams;
import com.teldeto.xiaovo.bean.VipCourseListParams;
import com.teldeto.xiaovo.bean.VipOrderParams;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteParams;
import com.teldeto.xiaovo.bean.studentClass.MothClassParams;
import com.teldeto.xiaovo.ui.student_class.http_action.StudentAsycHttpClient;
import com.teldeto.xiaovo.util.CommonUtil;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * GN100项目接口API
 */
public class GN100Api {

    /**********************************************************************
     * 数据接口部分
     **********************************************************************/

    /**
     * 获取银联支付状态
     *
     * @param orgId
     * @param handler
     */
    public static void getUnipayStatus(String orgId, AsyncHttpResponseHandler handler) {
        // Builds the inner Params from orgId and wraps it in the outer bean; the JSON text that
        // reaches the server is whatever that bean's toJson produces, and no key is computed here.
        UnipayStatusParams params = new UnipayStatusParams(new UnipayStatusParams.Params(orgId));
        try {
            // getBytes with a charset name declares the checked UnsupportedEncodingException,
            // which is one reason the encoding sits inside the try. UTF-8 takes three bytes per
            // Chinese character, so a two-character value such as 课程 adds six bytes to the entity.
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            // The path is relative and is handed to ApiHttpClient with the entity, content type
            // and handler. This method returns nothing, so the caller learns the outcome only
            // through the handler's callbacks.
            ApiHttpClient.post("interface/course/getUnipayStatus", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            // Failure is reported directly on the calling thread: status -1, no headers, the
            // exception message as the response text, and the exception itself. Because the next
            // line casts, the handler passed here must be a TextHttpResponseHandler.
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }

    }

    /**
     * 获取视频下载地址
     *
     * @param itemId
     * @param handler
     */
    public static void getDownloadUrl(String itemId, AsyncHttpResponseHandler handler) {
        // itemId is the only value sent; the download address comes back only through the handler.
        DownloadUrlParams params = new DownloadUrlParams(new DownloadUrlParams.Params(itemId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            // Same pattern as getUnipayStatus: UTF-8 JSON body, application/json content type,
            // relative path resolved by ApiHttpClient.
            ApiHttpClient.post("interface/plan/DownLoadUrl", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            // Callers must pass a TextHttpResponseHandler, since the failure path casts to that
            // type before calling its String-bodied onFailure.
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 获取课件列表
     *
     * @param itemId
     * @param planId
     * @param userId
     * @param handler
     */
    public static void getCourseAttachList(String itemId, String planId,
                                           String userId, AsyncHttpResponseHandler handler) {
        // All three ids are passed as Strings in the order itemId, planId, userId. Because every
        // argument has the same type, a swapped argument still compiles and is sent under the
        // wrong field.
        CourseFileParams params = new CourseFileParams(new CourseFileParams.Params(itemId, planId, userId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/course/AttachList", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 获取银联支付信息
     *
     * @param orderNumber
     * @param amount
     * @param handler
     */
    public static void getUnipayCode(String orderNumber, int amount, AsyncHttpResponseHandler handler) {
        // amount is an int and is serialized as a JSON number next to the order number. Any unit
        // or scale for it is fixed by the caller and the server, not by this method.
        OrderNumberParams params = new OrderNumberParams(new OrderNumberParams.Params(orderNumber, amount));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/getunipayCode", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }

    }

    /**
     * 下新版本购买会员订单
     *
     * @param orgId
     * @param courseId
     * @param vipId
     * @param platform
     * @param payType
     * @param couponCode
     * @param handler
     */
    public static void makeVipOrder(String orgId, String courseId, String vipId, String platform,
                                    String payType, String couponCode, AsyncHttpResponseHandler handler) {
        // Six String arguments go into Params in the same order as this method's parameters.
        // makeVipOrderShort posts to the same endpoint using a four-argument overload of the same
        // bean.
        MakeVipOrderParams params = new MakeVipOrderParams(new MakeVipOrderParams.Params(orgId, courseId, vipId,
                platform, payType, couponCode));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/addOrderV2", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            // Calls the four-argument onFailure declared on AsyncHttpResponseHandler itself, with
            // no headers and a null body. No cast is needed, so any handler subclass works on this
            // path.
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 支付宝支付检查
     *
     * @param device_token
     * @param out_trade_no
     * @param handler
     */
    public static void checkAliPay(String device_token, String out_trade_no, AsyncHttpResponseHandler handler) {
        // device_token and out_trade_no are passed through unchanged; the payment result is read
        // from the handler's response, not decided here.
        CheckAliPayParams params = new CheckAliPayParams(new CheckAliPayParams.Params(device_token, out_trade_no));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/checkAlipay", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 判断订单是否支付
     *
     * @param outTradeNo
     * @param handler
     */
    public static void checkOrder(String outTradeNo, AsyncHttpResponseHandler handler) {
        // Only the trade number is sent. Whether the order has been paid is decided by the
        // server's reply to the handler.
        CheckOrderParams params = new CheckOrderParams(new CheckOrderParams.Params(outTradeNo));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/checkorder", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 直接使用优惠券码
     *
     * @param cardNumber
     * @param vipId
     * @param orgId
     * @param handler
     */
    public static void useCouponCode(String cardNumber, String vipId, String orgId, AsyncHttpResponseHandler handler) {
        // cardNumber, vipId and orgId are all Strings in that order; the server's answer arrives
        // through the handler.
        UseCouponCodeParams params = new UseCouponCodeParams(new UseCouponCodeParams.Params(cardNumber, vipId, orgId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/checkCode", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 短信登录
     *
     * @param orgId
     * @param phone
     * @param handler
     */
    public static void smsLogin(String orgId, String phone, AsyncHttpResponseHandler handler) {
        // Sends orgId and phone without any signing key. The failure path uses the generic
        // onFailure, so this call accepts any AsyncHttpResponseHandler.
        SmsLoginParams params = new SmsLoginParams(new SmsLoginParams.Params(orgId, phone));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/login/smsLogin", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 老用户更换绑定手机号
     *
     * @param orgId
     * @param phone     当前绑定手机号
     * @param handler
     */
    public static void checkVerify(String orgId, String phone, AsyncHttpResponseHandler handler) {
        // Same two-field shape as smsLogin but posted to a different endpoint; phone is the number
        // currently bound, per the doc comment.
        CheckVerifyParams params = new CheckVerifyParams(new CheckVerifyParams.Params(orgId, phone));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/checkVerify", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 获取验证码
     *
     * @param orgId
     * @param phone
     * @param handler
     */
    public static void getVerificationCode(String orgId, String phone, AsyncHttpResponseHandler handler) {
        // Requests a code for the given phone. Nothing here limits how often it may be called; any
        // rate limit would have to live with the caller or the server.
        GetVerificationCodeParams params = new GetVerificationCodeParams(new GetVerificationCodeParams.Params(orgId, phone));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/getVerificationCode", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 注册接口
     *
     * @param orgId
     * @param phone
     * @param code
     * @param passwd
     * @param angel
     * @param handler
     */
    public static void registerUser(String orgId, String phone, String code,
                                    String passwd, String angel, AsyncHttpResponseHandler handler) {
        // All five values, including passwd, go into the JSON body as given; nothing here hashes
        // or trims them.
        RegisterParams2 params = new RegisterParams2(new RegisterParams2.Params(orgId, phone, code, passwd, angel));

        // registerUser reports failures through the generic onFailure with a null body, so the
        // handler type is not restricted.
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/registerV2", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }

    }

    /**
     * 解锁课程接口
     *
     * @param passwd
     * @param role_id 请求地址
     * @param handler
     */
    public static void postSignedRequest(String passwd, String role_id, AsyncHttpResponseHandler handler) {
        // Builds the bean empty and fills params afterwards. The key must then be computed by hand
        // below, because it covers the inner params that were just set.
        OrderOperationlateParams params = new OrderOperationlateParams();
        params.params = new OrderOperationlateParams.Params(passwd);
        Gson gson = new Gson();
        // key = md5(md5(inner JSON + time + fixed literal)), joined with no separators. For
        // example, with inner JSON {"a":1} and time 1500000000 the hashed text is
        // {"a":1}1500000000 followed directly by the literal. Key must be assigned before the next
        // serialization, because it is part of the body.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            // Serializes the whole bean, with params, time and the just-set key, using the same
            // Gson used for signing. The signed inner JSON therefore appears unchanged inside the
            // body.
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson (params).getBytes("UTF-8"));
            // role_id is used unchanged as the relative request path, so this one signed helper
            // can target any endpoint that accepts a single passwd field.
            ApiHttpClient.post(role_id, byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 获取订单列表
     *
     * @param orgId
     * @param role_id
     * @param step
     * @param page
     * @param handler
     */
    public static void getMyOrders(int orgId, int role_id, String step, String page, AsyncHttpResponseHandler handler) {
        // Same signing sequence as postSignedRequest: fill params, hash with a default Gson, then
        // serialize the whole bean.
        MyOrderParams params = new MyOrderParams();
        // orgId and role_id are ints while step and page are Strings, so they serialize as JSON
        // numbers and JSON strings respectively.
        params.params = new MyOrderParams.Params(orgId,role_id,step,page);
        Gson gson = new Gson();
        // The key covers only the inner params plus time and the literal; changing any Params
        // field after this line and before serialization would make the key stale.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson (params).getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/order", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }

    }

    /**
     * 获取视频搜索数据
     *
     * @param page
     * @param orgId
     * @param key
     * @param handler
     */
    public static void searchCourses(int page, int orgId, String key, AsyncHttpResponseHandler handler) {
        // page and orgId are ints and key is the search text; this key is a search term and is
        // unrelated to the signing key used by the signed methods.
        SearchParams params = new SearchParams(new SearchParams.Params(page, orgId, key));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            // This path is dot-separated, unlike most paths here, and is passed on unchanged.
            ApiHttpClient.post("interface.search.courseSearch", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 筛选课程数据
     *
     * @param page
     * @param orgId
     * @param search_content
     * @param classify
     * @param price_type
     * @param handler
     */
    public static void filterCourses(int page, int orgId, String search_content, String classify,
                                     int price_type, AsyncHttpResponseHandler handler) {
        // price_type is an int sent as a JSON number alongside the String search text and classify
        // value.
        ClassifySearchParams params = new ClassifySearchParams(
                new ClassifySearchParams.Params(page, orgId, search_content, classify, price_type));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface.search.coursefilter", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            // Like the other search call, the failure path casts to TextHttpResponseHandler.
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }

    }

    /**
     * 首页
     *
     * @param handler
     */
    public static void getAppHome(AsyncHttpResponseHandler handler) {
        // Reads the stored interest selection from AppContext config under this key and sends it
        // as given. Whatever text was saved there reaches the server unchanged, so the home data
        // follows the user's saved choice.
        String keys = AppContext.getInstance2().getConfig("interest_selected_thrid_cache");
        // The config value is read on every call, so a change saved before the call takes effect
        // on the next request.
        HomeParams params = new HomeParams(new HomeParams.Params(keys));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/org/getAppHome", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 获取标记节点
     *
     * @param planId
     * @param handler
     */
    public static void getTeacherPoint(String planId, AsyncHttpResponseHandler handler) {
        // PlayerNoteParams is shared by five methods here. The constructor overload, chosen by
        // argument count, decides which fields are filled, and this one-argument form carries only
        // planId.
        PlayerNoteParams params = new PlayerNoteParams(new PlayerNoteParams.Params(planId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/video/GetTeacherPoint", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 播放器笔记列表
     *
     * @param planId
     * @param userId
     * @param handler
     */
    public static void getNoteList(String planId, String userId, AsyncHttpResponseHandler handler) {
        // The two-argument overload fills planId and userId; no key is computed because the body
        // comes from toJson, not from a signing Gson.
        PlayerNoteParams params = new PlayerNoteParams(new PlayerNoteParams.Params(planId, userId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/note/NoteList", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 添加笔记
     *
     * @param planId
     * @param userId
     * @param time
     * @param content
     * @param handler
     */
    public static void addNote(String planId, String userId, String time, String content, AsyncHttpResponseHandler handler) {
        // The bean is built through its constructor, yet the key is still set afterwards. The body
        // is then produced by the local Gson rather than by toJson, so the key is included and
        // matches the escaping.
        PlayerNoteParams params = new PlayerNoteParams(new PlayerNoteParams.Params(planId, userId, time, content));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Signed after construction so that the hash covers exactly the four values passed in.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            // The whole bean, key included, is serialized with the same non-escaping Gson used for
            // the hash.
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson(params).getBytes("UTF-8"));
            ApiHttpClient.post("interface/note/noteAdd", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 更新或编辑笔记
     *
     * @param planId
     * @param userId
     * @param orgId
     * @param content
     * @param time
     * @param handler
     */
    public static void updateNote(String planId, String userId, String orgId, String content, String time,
                                  AsyncHttpResponseHandler handler) {
        // The argument order here is planId, userId, orgId, content, time, while addNote passes
        // time before content. All are Strings, so a swap compiles silently and sends the wrong
        // field.
        PlayerNoteParams params = new PlayerNoteParams(new PlayerNoteParams.Params(planId, userId, orgId, content, time));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The key covers the five-field Params built above; time here is the bean's own field, not
        // the time argument passed into Params.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson(params).getBytes("UTF-8"));
            // The path is lower-case updateNote; updateNoteSummary posts to UpdateNote with a
            // capital U, and the two are distinct strings.
            ApiHttpClient.post("interface/note/updateNote", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }

    }

    /**
     * 修改笔记
     *
     * @param hash_id
     * @param userId
     * @param orgId
     * @param desc
     * @param handler
     */
    public static void updateNoteSummary(String hash_id, String userId, String orgId, String desc,
                                         AsyncHttpResponseHandler handler) {
        // Uses a separate bean type from updateNote and sends hash_id, userId, orgId and desc,
        // signed the same way.
        UpdateNoteParams params = new UpdateNoteParams(new UpdateNoteParams.Params(hash_id, userId, orgId, desc));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Same double-MD5 signature; desc is free text, which is why the Gson below does not
        // HTML-escape it.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson(params).getBytes("UTF-8"));
            ApiHttpClient.post("interface/note/UpdateNote", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }

    }


    /**
     * 获取笔记和评论列表
     *
     * @param role_id
     * @param planId
     * @param org_id
     * @param type
     * @param handler
     */
    public static void getNoteDetailList(String role_id, String planId, String org_id, String type,
                                         AsyncHttpResponseHandler handler) {
        // Four Strings in the order role_id, planId, org_id, type; sent unsigned through toJson.
        NoteCenterParams params = new NoteCenterParams(new NoteCenterParams.Params(role_id, planId, org_id, type));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/note/GetDetailNoteList", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 删除笔记
     *
     * @param hash_id
     * @param role_id
     * @param org_id
     * @param handler
     */
    public static void deleteNote(String hash_id, String role_id, String org_id, AsyncHttpResponseHandler handler) {
        // Uses the three-argument PlayerNoteParams overload; which fields receive hash_id, role_id
        // and org_id is decided by that constructor.
        PlayerNoteParams params = new PlayerNoteParams(new PlayerNoteParams.Params(hash_id, role_id, org_id));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            // Deletion is unsigned here, unlike note creation and editing, which carry a key.
            ApiHttpClient.post("interface/note/DelNote", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 购买课程
     *
     * @param orgId
     * @param commodityId
     * @param handler
     */
    public static void joinCourse(String orgId, String commodityId, AsyncHttpResponseHandler handler) {
        // Sends orgId and commodityId; whether the join succeeds or needs payment is reported in
        // the response.
        JoinCourseParams params = new JoinCourseParams(new JoinCourseParams.Params(orgId, commodityId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/addReg", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 课程详情
     *
     * @param languageId
     * @param handler
     */
    public static void getCourseDetail(String languageId, AsyncHttpResponseHandler handler) {
        // languageId is the only input and is sent unsigned.
        CourseDetailParams params = new CourseDetailParams(new CourseDetailParams.Params(languageId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/course/detail", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 课程下的讨论
     *
     * @param page
     * @param orgId
     * @param itemId
     * @param handler
     */
    public static void getCourseComments(int page, int orgId, String itemId, AsyncHttpResponseHandler handler) {
        // page and orgId are ints and itemId is a String; the page number is forwarded without any
        // range check.
        CourseDetailCommentParams params = new CourseDetailCommentParams(new CourseDetailCommentParams.Params(page, orgId, itemId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/course/commentv2", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 删除课程中的讨论
     *
     * @param orgId
     * @param commentId
     * @param handler
     */
    public static void deleteCourseComment(String orgId, String commentId, AsyncHttpResponseHandler handler) {
        // Both ids are Strings, orgId first; the server's reply through the handler tells whether
        // the comment was removed.
        DeleteCourseDetailCommentParams params = new DeleteCourseDetailCommentParams(
                new DeleteCourseDetailCommentParams.Params(orgId, commentId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/delcomment", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1, null, e.getMessage(), e);
        }
    }

    /**
     * 小章节查询
     *
     * @param planId
     * @param handler
     */
    public static void getPlanInfo(String planId, AsyncHttpResponseHandler handler) {
        // The only GET here: planId is appended to the path with no body and no try block. String
        // concatenation turns a null planId into the text "null" in the path.
        ApiHttpClient.get("player.plan.info/" + planId, handler);
    }

    /**
     * 播放器打点
     *
     * @param url
     * @param param
     * @param handler
     */
    public static void postPlayVideoLog(String url, PlayVideoLogParams param, AsyncHttpResponseHandler handler) {
        // The caller supplies both the full URL and the ready-built params; this method only
        // encodes and sends them.
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(param.toJson().getBytes("UTF-8"));
            // postToUrl takes a complete URL instead of a path relative to the shared base.
            ApiHttpClient.postToUrl(url, byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            // Callers must pass a JsonHttpResponseHandler, because the failure path casts to it
            // and supplies an empty JSONObject as the response body.
            e.printStackTrace();
            ((JsonHttpResponseHandler) handler).onFailure(-1, null, e, new JSONObject());
        }
    }


    //上传图片接口
    public static void uploadPic(String org_id,String img_data,AsyncHttpResponseHandler handler) {
        // Builds the bean empty, then fills org_id and img_data, so the image data is part of the
        // signed JSON and the MD5 input grows with it.
        UploadPicParams params = new UploadPicParams();
        params.params = new UploadPicParams.Params(org_id,img_data);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Signed over the inner params that now include the image data.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson(params).getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/uploadpic", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the generic onFailure, so any handler type works for uploads.
            handler.onFailure(-1, null, null, e);
        }
    }

    // 个人及资料的接口
    public static void getStudentInfo(int user_id, AsyncHttpResponseHandler handler) {
        // user_id is an int and becomes a JSON number in both the hashed text and the body.
        GetStudentInfoParams params = new GetStudentInfoParams();
        params.params = new GetStudentInfoParams.Params(user_id);
        // A default Gson is enough here because the only field is numeric and has no
        // HTML-sensitive characters to escape.
        Gson gson = new Gson();
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson (params).getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/GetInfo", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            // Requires a JsonHttpResponseHandler, since the failure path casts to it.
            e.printStackTrace();
            ((JsonHttpResponseHandler) handler).onFailure(-1, null, e, new JSONObject());
        }
    }

    // 获取院系接口
    public static void getSchool(String org_id,AsyncHttpResponseHandler handler) {
        // Signed request carrying only org_id; a default Gson escapes any HTML-sensitive
        // characters in both the hash and the body alike.
        SchoolParams params = new SchoolParams();
        params.params = new SchoolParams.Params(org_id);
        Gson gson = new Gson();
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson (params).getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/GetScholl", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((JsonHttpResponseHandler) handler).onFailure(-1, null, e, new JSONObject());
        }
    }

   //设置用户信息 接口
    public static void setUserInfo(SetStudnetParams.Params params,AsyncHttpResponseHandler handler) {
        // The caller builds SetStudnetParams.Params; this method only wraps it, signs it and sends
        // it.
        SetStudnetParams param = new SetStudnetParams();
        param.params = params;
        // The non-escaping Gson keeps user-entered text literal, and the same instance serializes
        // both the hash input and the body.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The key depends on every field of the caller's Params object, so changing that object
        // after this call has no effect on what was sent.
        param.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (param.params) + param.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson(param).getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/SetUserInfo", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            // Generic onFailure with a null body; the handler type is unrestricted.
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 退出登录接口
     *
     * @param handler
     */
    public static void logout(AsyncHttpResponseHandler handler) {
        try {
            // The body is a fresh UserCommonParams with no caller data; whatever it contains comes
            // from that class's defaults.
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(new UserCommonParams().toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/login/logout", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((JsonHttpResponseHandler) handler).onFailure(-1, null, e, new JSONObject());
        }
    }

    /**
     * 获取用户兴趣类型
     *
     * @param handler
     */
    public static void getInterestClassify(AsyncHttpResponseHandler handler) {
        // Sends the fixed value "0"; getIpInfo, getInterestClassifyAgain and getRegion build the
        // same body.
        IterestClassifiParams params = new IterestClassifiParams(new IterestClassifiParams.Params("0"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/config/interest", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike getInterestClassifyAgain, which hits the same endpoint, this method reports
            // failure through the generic onFailure and needs no handler cast.
            handler.onFailure(-1, null, null, e);
        }

    }

    /**
     * 用户登陆
     *
     * @param orgId
     * @param password
     * @param handler
     */
    public static void login(String orgId, String password, AsyncHttpResponseHandler handler) {
        // The third Params field is always the literal "no"; only orgId and password come from the
        // caller.
        LoginParams params = new LoginParams(new LoginParams.Params(orgId, password, "no"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/login", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            // Failure is reported with a null body, so handlers must not assume a response text on
            // this path.
            handler.onFailure(-1, null, null, e);
        }

    }

    /**
     * 获取消息列表
     *
     * @param orgId
     * @param page
     * @param handler
     */
    public static void getDialogList(String orgId, int page, AsyncHttpResponseHandler handler) {
        // page is an int; the dialog list arrives through the handler.
        ReceiveMessageParams params = new ReceiveMessageParams(new ReceiveMessageParams.Params(orgId, page));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/message/getdialoglistV2", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            // Requires a JsonHttpResponseHandler because of the cast on the failure path.
            e.printStackTrace();
            ((JsonHttpResponseHandler) handler).onFailure(-1, null, e, new JSONObject());
        }
    }

    /**
     * 获取已上传的课程(章节)列表
     *
     * @param orgId
     * @param page
     * @param handler
     */
    public static void getPlanList(int orgId, int page, AsyncHttpResponseHandler handler) {
        // Empty bean filled below and then signed, the same sequence as the other signed calls.
        CourseChapterListParams params = new CourseChapterListParams();
        // 调用方按 (courseId, classId) 传入，Params 按 (classId, courseId) 取
        params.params = new CourseChapterListParams.Params(page, orgId);
        // Passes page first and orgId second, the reverse of this method's own parameter order.
        Gson gson = new Gson();
        // The key is computed over the two numbers in the order the Params constructor stores
        // them.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson (params).getBytes("UTF-8"));
            ApiHttpClient.post("interface/plan/GetPlanList", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((JsonHttpResponseHandler) handler).onFailure(-1, null, e, new JSONObject());
        }
    }

    /**
     * 获取点评列表
     *
     * @param orgId
     * @param id
     * @param handler
     */
    public static void getPlanComment( int orgId, int id, AsyncHttpResponseHandler handler) {
        // Two-int overload of StudentCommentParams used for reading; addPlanComment uses a
        // six-argument overload of the same bean.
        StudentCommentParams params = new StudentCommentParams();
        params.params = new StudentCommentParams.Params(orgId,id);
        Gson gson = new Gson();
        // Same signature scheme; a default Gson is enough because only numbers are sent.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson (params).getBytes("UTF-8"));
            ApiHttpClient.post("interface/plan/GetComment", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((JsonHttpResponseHandler) handler).onFailure(-1, null, e, new JSONObject());
        }
    }

    /**
     * 添加点评
     *
     * @param orgId
     * @param id
     * @param userId
     * @param score
     * @param content
     * @param type
     * @param handler
     */
    public static void addPlanComment(int orgId, int id, String userId, String score, String content, String type,
                                      AsyncHttpResponseHandler handler) {
        // Six-argument overload carrying userId, score, content and type as Strings, so score is
        // sent as text rather than a number.
        StudentCommentParams params = new StudentCommentParams();
        params.params = new StudentCommentParams.Params(orgId, id, userId, score, content, type);
        // The non-escaping Gson keeps comment text literal in both the hash and the body.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson(params).getBytes("UTF-8"));
            // Posts under the user path even though the read counterpart, getPlanComment, uses the
            // plan path.
            ApiHttpClient.post("interface/user/AddComment", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 获取章节点评状态
     *
     * @param orgId
     * @param user_id
     * @param plan_id
     * @param handler
     */
    public static void getPlanCommentStatus( int orgId,int user_id,int plan_id,AsyncHttpResponseHandler handler){
        // Three ints in the order orgId, user_id, plan_id, signed with a non-escaping Gson even
        // though every field is numeric.
        CommentGetInfoParams params = new CommentGetInfoParams();
        params.params = new CommentGetInfoParams.Params(orgId,user_id,plan_id);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson (params.params) + params.time + "gn1002015"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gson.toJson (params).getBytes("UTF-8"));
            ApiHttpClient.post("interface/plan/PlanCommentStatus", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 根据用户查看对应的课程
     *
     * @param user_id
     * @param state  0：正在学习  1：全部  2：已完成
     * @param orgId
     * @param handler
     */
    public static void getStudentCourses(int user_id,int state, int orgId, AsyncHttpResponseHandler handler) {
        // Three ints; the state code is forwarded as given and its allowed values are the ones
        // listed in the doc comment.
        UserCenterParams params = new UserCenterParams(new UserCenterParams.Params(user_id,state, orgId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/org/studentCourse", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            // Generic onFailure; the handler type is unrestricted.
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 获取vip过期时间
     *
     * @param orgId
     * @param handler
     */
    public static void getVipCenter(int orgId, AsyncHttpResponseHandler handler) {
        // orgId is the only input; the expiry data is read from the response.
        VipCenterParams params = new VipCenterParams(new VipCenterParams.Params(orgId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/member/core", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 根据vip获取会员课程列表
     *
     * @param order_id
     * @param vip_id
     * @param user_id
     * @param org_id
     * @param handler
     */
    public static void getVipCourseList(int order_id, int vip_id,int user_id, int org_id, AsyncHttpResponseHandler handler) {
        // Four ints in the order order_id, vip_id, user_id, org_id; all have the same type, so the
        // order here must match the constructor's.
        VipCourseListParams params = new VipCourseListParams(new VipCourseListParams.Params(order_id,vip_id,user_id, org_id));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/member/courseList", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 查看vip待支付订单
     *
     * @param user_id
     * @param org_id
     * @param vip_id
     * @param unpaid
     * @param handler
     */
    public static void getVipOrderInfo(int user_id, int org_id, int vip_id, int unpaid, AsyncHttpResponseHandler handler) {
        // unpaid is an int flag sent as a JSON number together with the three ids.
        VipOrderParams params = new VipOrderParams(new VipOrderParams.Params(user_id, org_id, vip_id, unpaid));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/orderInfo", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }
    /**
     * 购买vip
     *
     * @param organization_id
     * @param key
     * @param vip_id
     * @param payway
     * @param handler
     */
    public static void makeVipOrderShort(String organization_id, String key,
                                    String vip_id, String payway, AsyncHttpResponseHandler handler) {
        // Four-argument overload of the same bean used by makeVipOrder, posted to the same
        // endpoint. The key argument becomes a Params field and is unrelated to any signing key.
        MakeVipOrderParams params = new MakeVipOrderParams(new MakeVipOrderParams.Params(organization_id,
                key, vip_id, payway));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/user/addOrderV2", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 添加至收藏
     *
     * @param itemId
     * @param handler
     */
    public static void addFavorite(String itemId, AsyncHttpResponseHandler handler) {
        // Builds the same one-String bean that removeFavorite uses; only the endpoint differs.
        CourserStoreParams params = new CourserStoreParams(new CourserStoreParams.Params(itemId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/org/addFav", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 取消收藏
     *
     * @param orgId
     * @param handler
     */
    public static void removeFavorite(String orgId, AsyncHttpResponseHandler handler) {
        // Builds the same one-String bean as addFavorite; only the path, delFav versus addFav,
        // changes the meaning of the request.
        CourserStoreParams params = new CourserStoreParams(new CourserStoreParams.Params(orgId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/org/delFav", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 我的收藏
     *
     * @param keyword
     * @param page
     * @param orgId
     * @param handler
     */
    public static void getMyFavorites(String keyword, int page, int orgId, AsyncHttpResponseHandler handler) {
        // keyword is a String while page and orgId are ints; the keyword is forwarded without
        // trimming.
        MyStoreParams params = new MyStoreParams(new MyStoreParams.Params(keyword, page, orgId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/org/myfav", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 版本更新API
     *
     * @param handler
     */
    public static void checkUpdateVersion(AsyncHttpResponseHandler handler) {
        // A no-argument Params, so the body carries only what the bean supplies by default.
        UpdateVersionParams params = new UpdateVersionParams(new UpdateVersionParams.Params());
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/version/xiaowo", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            // Generic onFailure; any handler type may be passed.
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 是否有新消息
     *
     * @param org_id
     * @param handler
     */
    public static void getNewMessageNum(String org_id, AsyncHttpResponseHandler handler) {
        // Sends org_id unsigned; the count comes back through the handler.
        NewMessageNumParams params = new NewMessageNumParams(new NewMessageNumParams.Params(org_id));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/org/msgNum", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            // Requires a JsonHttpResponseHandler, since the failure path casts to it.
            e.printStackTrace();
            ((JsonHttpResponseHandler) handler).onFailure(-1, null, e, new JSONObject());
        }
    }

    /**
     * 消息通知下的课程中的讨论的数据
     *
     * @param orgId
     * @param handler
     */
    public static void getCourseMessageNum(String orgId, AsyncHttpResponseHandler handler) {
        // Same shape as getNewMessageNum but posted to courseNum.
        CourseMessageNumParams params = new CourseMessageNumParams(new CourseMessageNumParams.Params(orgId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/org/courseNum", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((JsonHttpResponseHandler) handler).onFailure(-1, null, e, new JSONObject());
        }
    }

    /**
     * 获取每月课程列表
     *
     * @param org_id
     * @param month  需要查询的月
     * @param handler
     */
    public static void getStudentClassTable(String org_id, String month, AsyncHttpResponseHandler handler) {
        // Logs org_id and month to logcat under tag "wyz" before building the request.
        Log.d("wyz", "请求开始时间:"+org_id+"  "+month);
        MothClassParams params = new MothClassParams(new MothClassParams.Params(org_id, month));
        // Calls toJson once for logging, and again below for the body.
        Log.d("wyz", "请求data:"+params.toJson());
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            // Sent through StudentAsycHttpClient instead of ApiHttpClient, so its base address and
            // client settings come from that class.
            StudentAsycHttpClient.post("interface/student/myTable", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    /**
     * 获取最近播放列表
     *
     * @param handler
     */
    public static void getRecentlyPlayed(AsyncHttpResponseHandler handler) {
        RecentlyPlayParams params = new RecentlyPlayParams(new RecentlyPlayParams.Params());
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            // Appends the current time in milliseconds after "?=", so every call produces a
            // different URL. The request also goes through StudentAsycHttpClient.
            StudentAsycHttpClient.post("interface/plan/LiveTable?="+System.currentTimeMillis(), byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            // Generic onFailure; the handler type is unrestricted.
            handler.onFailure(-1, null, null, e);
        }
    }

    //首页课程列表
    public static void getHomepageCourseList(String classifyId, AsyncHttpResponseHandler handler) {
        // classifyId is the only input and selects which classification's course list the server
        // returns.
        HomepageCourseListParams params = new HomepageCourseListParams(new HomepageCourseListParams.Params(classifyId));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/orgfront/home", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1,null,e.getMessage(), e);
        }
    }

    //首页导航
    public static void getHomeNavigation(AsyncHttpResponseHandler handler) {
        // A no-argument Params body sent to the navigation endpoint.
        HomeNavigationParams params = new HomeNavigationParams(new HomeNavigationParams.Params());
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/org/navigation", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onFailure(-1, null, null, e);
        }
    }

    //获取城市信息
    public static void getIpInfo(AsyncHttpResponseHandler handler) {
        // Reuses the interest bean with the fixed "0" value as its body, although the endpoint
        // returns location information.
        IterestClassifiParams params = new IterestClassifiParams(new IterestClassifiParams.Params("0"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/config/getipinfo", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1,null,e.getMessage(), e);
        }
    }

    //获取用户感兴趣的课程
    public static void getInterestClassifyAgain(AsyncHttpResponseHandler handler) {
        // Posts the same body to the same endpoint as getInterestClassify; the only difference is
        // that failure is reported through a TextHttpResponseHandler cast.
        IterestClassifiParams params = new IterestClassifiParams(new IterestClassifiParams.Params("0"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/config/interest", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1,null,e.getMessage(), e);
        }
    }

    //获取感兴趣地区
    public static void getRegion(AsyncHttpResponseHandler handler) {
        // Same fixed "0" body as the other config calls, posted to getRegion.
        IterestClassifiParams params = new IterestClassifiParams(new IterestClassifiParams.Params("0"));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/config/getRegion", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1,null,e.getMessage(), e);
        }
    }

    //老师点赞
    public static void likeTeacher(int org_id, AsyncHttpResponseHandler handler) {
        // org_id is an int; repeated calls each send a new request, and nothing here records
        // whether a like was already sent.
        LikeTeacherParams params = new LikeTeacherParams(new LikeTeacherParams.Params(org_id));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/teacher/setFav", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1,null,e.getMessage(), e);
        }
    }

    //老师点评
    public static void commentTeacher(int org_id,int supervisor_id,AsyncHttpResponseHandler handler) {
        // The Params constructor takes supervisor_id first, the reverse of this method's parameter
        // order. Both are ints, so a swap would compile.
        TeacherClassInfoParams params = new TeacherClassInfoParams(new TeacherClassInfoParams.Params(supervisor_id,org_id));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/teacher/commentv2", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1,null,e.getMessage(), e);
        }
    }

    //获取小窝老师详情
    public static void getTeacherDetail(int org_id,int supervisor_id,AsyncHttpResponseHandler handler){
        // Same argument order and bean as commentTeacher; only the endpoint differs.
        TeacherClassInfoParams params = new TeacherClassInfoParams(new TeacherClassInfoParams.Params(supervisor_id,org_id));
        try {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(params.toJson().getBytes("UTF-8"));
            ApiHttpClient.post("interface/teacher/xiaoWoDetail", byteArrayEntity,
                    "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            ((TextHttpResponseHandler) handler).onFailure(-1,null,e.getMessage(), e);
        }
    }


}
