/*
 * Declares the backend calls as a Retrofit interface, each returning an RxJava Observable of a
 * BaseBean that wraps the payload, so nothing is sent until a caller subscribes. Methods with @Url
 * receive their full endpoint from the caller, and Retrofit uses that in place of the base path.
 * Methods that send form fields carry @FormUrlEncoded, and those without any fields leave it off,
 * because Retrofit rejects a form-encoded method with no @Field.
 */
package app.api;

import com.wellatro.qiyuan.bean.AudioBaseBean;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.BaseUrlBean;
import com.wellatro.qiyuan.bean.CaptchaBean;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.bean.ClassSchedulBaseBean;
import com.wellatro.qiyuan.bean.ClassScheduleBean;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.bean.HomeBaseBean;
import com.wellatro.qiyuan.bean.LoginBean;
import com.wellatro.qiyuan.bean.MemberInfoBean;
import com.wellatro.qiyuan.bean.MyCourseBean;
import com.wellatro.qiyuan.bean.PackageBaseBean;
import com.wellatro.qiyuan.bean.PostAvatarBean;
import com.wellatro.qiyuan.bean.UserInfoBean;
import com.wellatro.qiyuan.bean.VideoBaseBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 接口. Captcha, login and the endpoint table have fixed paths under ApiConfig.baseUrl, because
 * they run before the table is loaded; every other call takes its endpoint from the table
 * (APP.getBaseUrl().&lt;entry&gt;.url). All are POSTs, so SignatureInterceptor signs them and adds
 * uid and children_id; a call without fields is a bare POST that the interceptor fills.
 */
public interface ApiService {

    /**
     * tel is the phone number the code is sent to; the same fapp value is passed again by
     * bindPhone and loginByWechat.
     */
    @FormUrlEncoded
    @POST("captcha")
    Observable<BaseBean<CaptchaBean>> getCaptcha(@Field("tel") String tel, @Field("fapp") String fapp, @Field("type") String type);

    /**
     * The whole form comes from the map, so the caller chooses which keys a login sends, such as a
     * phone and captcha pair.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<BaseBean<LoginBean>> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("baseurl")
    Observable<BaseBean<BaseUrlBean>> getBaseUrl(@Field("app") String app, @Field("version") String version);

    /**
     * A bare POST with no fields and no form encoding; the list of children is read for the
     * current user.
     */
    @POST
    Observable<BaseBean<List<ChildBean>>> getChildList(@Url String url);

    /**
     * Sent as multipart: timestamp is a text part and image carries the file bytes, whose content
     * type the caller sets on the part.
     */
    @Multipart
    @POST
    Observable<BaseBean<PostAvatarBean>> uploadPostAvatar(@Url String url, @Part("timestamp") String timestamp, @Part MultipartBody.Part image);

    /**
     * children_id selects which child is saved; the other fields carry its profile, with sex and
     * relation as integer codes.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean<ChildBean>> saveChild(@Url String url, @Field("head_portrait") String headPortrait, @Field("nickname") String nickname,
                                              @Field("sex") int sex, @Field("birthday") String birthday, @Field("relation") int relation,
                                              @Field("children_id") String childrenId);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<AudioBaseBean>> getAudio(@Url String url, @Field("id") int id);

    /**
     * Raw BaseBean because only the reply code matters here; no payload is read.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> updateLearnStatus(@Url String url, @Field("learn_id") int learnId, @Field("status") int status);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<PackageBaseBean>> getPackage(@Url String url, @Field("id") int id);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<CourseBean>> getCourseDetail(@Url String url, @Field("id") int id);

    @FormUrlEncoded
    @POST
    Observable<BaseBean> updateRealName(@Url String url, @Field("real_name") String name);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<VideoBaseBean>> getVideo(@Url String url, @Field("id") int id);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<UserInfoBean>> loginByWechat(@Url String url, @Field("code") String code, @Field("fapp") String fapp);

    @FormUrlEncoded
    @POST
    Observable<BaseBean> bindPhone(@Url String url, @Field("tel") String tel, @Field("captcha") String captcha, @Field("fapp") String fapp);

    /**
     * A bare POST like getChildList; the home screen data comes back in one HomeBaseBean.
     */
    @POST
    Observable<BaseBean<HomeBaseBean>> getHomeData(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<List<MyCourseBean>>> getMyCourses(@Url String url, @Field("type") int type);

    /**
     * date null (the first call) is left out, and the server answers with the current month.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean<ClassSchedulBaseBean>> getSchedule(@Url String url, @Field("date") String date);

    @POST
    Observable<BaseBean<MemberInfoBean>> getMemberInfo(@Url String url);

    @POST
    Observable<BaseBean<List<CourseBean>>> getCourseList(@Url String url);

    /**
     * Raw BaseBean: success is judged by the reply code alone.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> askForLeave(@Url String url, @Field("courseid") int courseId);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<ClassScheduleBean>> getClassSchedule(@Url String url, @Field("type") int type);

    /**
     * ChildSwitchPopup: makes the chosen child the user's default.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean> setDefaultChild(@Url String url, @Field("children_id") String childrenId);
}
