/*
 * Declares the HTTP endpoints of the learning backend as a Retrofit service interface, so callers
 * receive Call objects that perform each request only when executed or enqueued. The base and quiz
 * URLs are built once from the lms.base_url system property, with a built-in prefix when it is
 * unset. Endpoint paths are relative, so they resolve under whatever base URL the Retrofit
 * instance is built with. Most endpoints take an auth_token value, and each response is typed
 * either as a schema class or as a bare String.
 */
package com.telravio.aalimlms.Network;

import android.text.Editable;

import com.telravio.aalimlms.JSONSchemas.CategorySchema;
import com.telravio.aalimlms.JSONSchemas.CourseDetailsSchema;
import com.telravio.aalimlms.JSONSchemas.CourseSchema;
import com.telravio.aalimlms.JSONSchemas.IDTITLESchema;
import com.telravio.aalimlms.JSONSchemas.LanguageSchema;
import com.telravio.aalimlms.JSONSchemas.LessonCompletionSchema;
import com.telravio.aalimlms.JSONSchemas.NotiSchema;
import com.telravio.aalimlms.JSONSchemas.SectionSchema;
import com.telravio.aalimlms.JSONSchemas.StatusSchema;
import com.telravio.aalimlms.JSONSchemas.SubCatgeorySchema;
import com.telravio.aalimlms.JSONSchemas.SubjectSchema;
import com.telravio.aalimlms.JSONSchemas.SystemSettings;
import com.telravio.aalimlms.JSONSchemas.UserSchema;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface Api {

    /**
     * Read once, when the interface is initialised, because interface fields are implicitly static
     * final. Setting lms.base_url after that point changes neither this field nor the three URLs
     * built from it. The property should have no trailing slash: a prefix P gives P + "/api/",
     * while a P ending in "/" would give "//api/".
     */
    String BASE_URL_PREFIX = System.getProperty("lms.base_url", "https://lms-backend.example/app");
    /**
     * If this is handed to Retrofit as the base URL, the trailing slash is required. The paths
     * below have no leading slash, so they are appended after it: "categories" becomes prefix +
     * "/api/categories".
     */
    String BASE_URL = BASE_URL_PREFIX + "/api/";


    /**
     * Plain strings rather than endpoints. Both quiz URLs sit under /home/ beside the /api/ path,
     * not under it, and end in a slash so further segments can follow.
     */
    String QUIZ_BASE_URL= BASE_URL_PREFIX+"/home/quiz_mobile_web_view/";
    String QUIZ_BASE_URL_COMPLETED= BASE_URL_PREFIX+"/home/quiz_result_mobile_web_view/";


    /**
     * The version goes out as a query parameter, and the reply is typed as a bare String rather
     * than a schema object.
     */
    @GET("app_version")
    Call<String> CheckAppVersion(@Query("app_version") String app_version);

    @GET("categories")
    Call<List<CategorySchema>> getCategories();

    @GET("languages")
    Call<List<LanguageSchema>> getLanguages();

    /**
     * parent_id is a String while getCourses takes an int category_id. Retrofit leaves a null
     * String query value out of the URL instead of sending it.
     */
    @GET("category_wise_sub_category")
    Call<List<SubCatgeorySchema>> category_wise_sub_category(@Query("parent_id") String parent_id);

    @GET("course_details_by_sub_category")
    Call<List<CourseSchema>> course_details_by_sub_category(@Query("sub_category") String sub_category);


    @GET("top_courses")
    Call<List<CourseSchema>> getTopCourses();

    @GET("category_wise_course")
    Call<List<CourseSchema>> getCourses(@Query("category_id") int categoryId);

    /**
     * The course id is a primitive int, so it is always present in the query. The response is
     * typed as a list even though one id is requested.
     */
    @GET("course_details_by_id")
    Call<List<CourseDetailsSchema>> getCourseDetails(@Query("auth_token") String authToken, @Query("course_id") int courseId);

    @GET("sections")
    Call<List<SectionSchema>> getAllSections(@Query("auth_token") String authToken, @Query("course_id") int courseId);

    @GET("sections_video")
    Call<List<SectionSchema>> getAllSections_video(@Query("auth_token") String authToken, @Query("course_id") int courseId);

    /**
     * Same "sections" path and parameters as getAllSections. Only the element type differs, so the
     * same response is read as SubjectSchema here and SectionSchema there.
     */
    @GET("sections")
    Call<List<SubjectSchema>> getAllSubjects(@Query("auth_token") String authToken, @Query("course_id") int courseId);

    /**
     * Unlike the student variant, this sends no course id, only the token.
     */
    @GET("sections_teacher")
    Call<List<SubjectSchema>> getAllSubjects_teacher(@Query("auth_token") String authToken);

    /**
     * The _teacher variant takes identical parameters and differs only in its path suffix. The
     * same pairing repeats for the attachment, sub-section and lesson lists that follow.
     */
    @GET("sections_chapter_by_subject")
    Call<List<SubjectSchema>> getAllChapterBySubject(@Query("auth_token") String authToken, @Query("course_id") int courseId, @Query("subject_id") int subject_id);


    @GET("sections_chapter_by_subject_teacher")
    Call<List<SubjectSchema>> getAllChapterBySubject_teacher(@Query("auth_token") String authToken, @Query("course_id") int courseId, @Query("subject_id") int subject_id);


    @GET("sections_att")
    Call<List<SectionSchema>> getAllSections_attach(@Query("auth_token") String authToken, @Query("course_id") int courseId, @Query("subject_id") int subject_id);


    @GET("sections_att_teacher")
    Call<List<SectionSchema>> getAllSections_attach_teacher(@Query("auth_token") String authToken, @Query("course_id") int courseId, @Query("subject_id") int subject_id);


    @GET("sections_sub")
    Call<List<SectionSchema>> getAllSections_sub(@Query("auth_token") String authToken, @Query("course_id") int courseId, @Query("subject_id") int subject_id);


    @GET("sections_sub_new")
    Call<List<SectionSchema>> getAllSections_sub_new(@Query("auth_token") String authToken, @Query("course_id") int courseId, @Query("subject_id") int subject_id);

    @GET("sections_sub_new_teacher")
    Call<List<SectionSchema>> getAllSections_sub_new_teacher(@Query("auth_token") String authToken, @Query("course_id") int courseId, @Query("subject_id") int subject_id);


    /**
     * The Java parameter is subject_chapter_id but the query key is chapter_id; the server sees
     * only the key.
     */
    @GET("sections_lesson_new")
    Call<List<SectionSchema>> getAllSections_lesson(@Query("auth_token") String authToken, @Query("course_id") int courseId, @Query("chapter_id") int subject_chapter_id);

    @GET("sections_lesson_new_teacher")
    Call<List<SectionSchema>> getAllSections_lesson_teacher(@Query("auth_token") String authToken, @Query("course_id") int courseId, @Query("chapter_id") int subject_chapter_id);



    @GET("course_object_by_id")
    Call<CourseSchema> getCourseObject(@Query("course_id") int courseId);

    /**
     * Progress is an int with no range check in this declaration, so whatever value the caller
     * passes is sent.
     */
    @GET("save_course_progress")
    Call<LessonCompletionSchema> saveCourseProgress(@Query("auth_token") String authToken, @Query("lesson_id") int lessonId, @Query("progress") int progress);

    /**
     * A form-encoded POST, so email and password travel in the request body, not the URL. Each
     * Editable is sent as its string form, which is the text it holds.
     */
    @FormUrlEncoded
    @POST("login")
    Call<UserSchema> getUserDetails(@Field("email") Editable email, @Field("password") Editable password);

    /**
     * Unlike login, this sends code, email and device_id as URL query parameters.
     */
    @GET("login_forgot")
    Call<UserSchema> getForgotPassword(@Query("code") String code, @Query("email") String email, @Query("device_id") String device_id);


    @GET("userdata")
    Call<UserSchema> getUserProfileInfo(@Query("auth_token") String authToken);

    /**
     * Takes an Editable directly, and its text is sent as search_string.
     */
    @GET("courses_by_search_string")
    Call<List<CourseSchema>> getCoursesBySearchString(@Query("search_string") Editable searchString);

    /**
     * Each filter is optional in effect. A null argument drops that query key entirely, while an
     * empty string still sends the key with an empty value.
     */
    @GET("filter_course")
    Call<List<CourseSchema>> getFilteredCourses(
            @Query("selected_category") String selected_category,
            @Query("selected_price") String selected_price,
            @Query("selected_level") String selected_level,
            @Query("selected_language") String selected_language,
            @Query("selected_rating") String selected_rating,
            @Query("selected_search_string") String selected_search_string);

    @GET("my_wishlist")
    Call<List<CourseSchema>> getMyWishlist(@Query("auth_token") String authToken);

    /**
     * The result is typed as StatusSchema, not as a course list.
     */
    @GET("toggle_wishlist_items")
    Call<StatusSchema> toggleWishListItems(@Query("auth_token") String authToken, @Query("course_id") int courseId);

    @GET("my_courses")
    Call<List<CourseSchema>> getMyCourses(@Query("auth_token") String authToken);


    @GET("system_settings")
    Call<SystemSettings> getSystemSettings();

    /**
     * The subject id comes before the token here, the reverse of most methods. Key names, not
     * argument order, decide the URL.
     */
    @GET("assignments")
    Call<String> getAssignmentsList(@Query("subject_id") int subjectId, @Query("auth_token") String authToken);

    /**
     * All six values are Strings, including the course and package ids, and any null one is
     * omitted from the query.
     */
    @GET("save_payment_info")
    Call<String> save_payment_info(
            @Query("coupon_id") String coupon_id,
            @Query("course_id") String course_id,
            @Query("type") String type,
            @Query("package_id") String package_id,
            @Query("razorpayPaymentID") String razorpayPaymentID,
            @Query("auth_token") String auth_token);

    /**
     * lesson_id is a String here and progress an int, whereas saveCourseProgress takes both as
     * ints.
     */
    @GET("last_video")
    Call<String> save_last_video(
            @Query("auth_token") String authToken,
            @Query("lesson_id") String lesson_id,
            @Query("progress") int progress
            );

    @GET("get_last_video")
    Call<String> get_last_video(@Query("auth_token") String authToken);

    @GET("get_last_video_by_subjectID")
    Call<String> get_last_video_by_subjectID(@Query("auth_token") String authToken,
                                             @Query("subject_id") int subject_id);

    @GET("get_notification")
    Call<List<NotiSchema>> get_notification(@Query("auth_token") String authToken,
                                            @Query("course_id") int course_id);

    @GET("get_enroled_course")
    Call<List<IDTITLESchema>> get_enroled_courses(@Query("auth_token") String authToken);

    /**
     * Identifies the user by a numeric user_id rather than an auth token, as getMessageList also
     * does.
     */
    @GET("get_analysis")
    Call<String> get_analysis(@Query("user_id") int user_id);

    @GET("get_scroll_text")
    Call<String> get_scroll_text(@Query("auth_token") String authToken
    );

    @GET("plans_by_auth_token")
    Call<String> plans_by_auth_token(@Query("course_id") String course_id,
                                     @Query("auth_token") String authToken
    );

    /**
     * Same parameters as plans_by_auth_token; only the path differs.
     */
    @GET("plans_by_auth_token_new")
    Call<String> plans_by_auth_token_new(@Query("course_id") String course_id,
                                     @Query("auth_token") String authToken
    );

    @GET("get_lessondata")
    Call<String> get_lessondata(@Query("lesson_file_id") int lesson_file_id,
                                @Query("auth_token") String authToken);

    @GET("get_flashcards")
    Call<String> get_flashcards();

    /**
     * Both ids are ints, so both are always present in the query.
     */
    @GET("get_my_assignment")
    Call<String> get_my_assignment(@Query("auth_token") String authToken,
                                @Query("course_id")int course_id,
                                @Query("subject_id")int subject_id);




    /**
     * The message text is URL-encoded into the query string, so a longer report makes the URL
     * itself longer.
     */
    @GET("send_flag_lesson_error")
    Call<String> send_flag_lesson_error(@Query("auth_token") String authToken,
                                         @Query("message") String message,
                                         @Query("lesson_files_id")String lesson_files_id);


    @GET("send_flag_error")
    Call<String> send_report_error(@Query("auth_token") String authToken,
                                         @Query("message") String message);


    @GET("get_general_banner")
    Call<String> get_general_banner();


    /**
     * A form-encoded POST with nine fields, and any null field is left out of the body.
     */
    @FormUrlEncoded
    @POST("signup_mobile")
    Call<StatusSchema> signUpMobile(
            @Field("f_name") String f_name,
            @Field("l_name") String l_name,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("school") String school,
            @Field("course") String course,
            @Field("district") String district,
            @Field("place") String place,
            @Field("password") String password
    );

    /**
     * The caller must wrap the four text values as RequestBody. Each MultipartBody.Part in the
     * list is added as its own part under the name it carries, so an empty list sends no file
     * parts.
     */
    @Multipart
    @POST("signup_mobile_new")
    Call<StatusSchema> signup_mobile_new(
            @Part("name") RequestBody name,
            @Part("code") RequestBody code,
            @Part("country") RequestBody country,
            @Part("phone") RequestBody phone,
            @Part List<MultipartBody.Part> file
    );


    /**
     * make_primary is passed as a string and the reply is a StatusSchema. By contrast, enrol below
     * takes an int course id and returns a String.
     */
    @GET("enrol_user")
    Call<StatusSchema> enrol_user(
            @Query("course_id") String course_id,
            @Query("make_primary") String make_primary,
            @Query("auth_token") String auth_token
    );

    @GET("enrol_new")
    Call<String> enrol(
            @Query("course_id") int course_id,
            @Query("auth_token") String auth_token
    );

    @GET("add_notification_token")
    Call<String> add_notification_token(
            @Query("token") String token,
            @Query("auth_token") String auth_token
    );


    /**
     * Sends phone, country and code as query values and returns a UserSchema; otp_resend and
     * verify_otp follow the same style.
     */
    @GET("login_with_phone")
    Call<UserSchema> login_with_phone(
            @Query("phone") String phone,
            @Query("country") String country,
            @Query("code") String code
            );


    @GET("otp_resend")
    Call<UserSchema> otp_resend(
            @Query("phone") String phone,
            @Query("code") String code
    );

    /**
     * The method name differs from the verify_otp path. user_id is a String here, though
     * get_analysis takes it as an int.
     */
    @GET("verify_otp")
    Call<UserSchema> getOTPverify(
            @Query("otp") String otp,
            @Query("device_id") String device_id,
            @Query("user_id") String user_id

    );

    @GET("delete_account")
    Call<String> delete_account(
            @Query("auth_token") String auth_token
    );

    /**
     * Despite sharing the getOTPverify prefix, this is a form POST to forgot_password that carries
     * the new password in the body.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<UserSchema> getOTPverify_forgot_pw(
            @Field("otp") String otp,
            @Field("password") String password,
            @Field("user_id") String user_id

    );

    @GET("apply_coupon")
    Call<String> apply_coupon(
            @Query("course_id") String course_id,
            @Query("package_type") String package_type,
            @Query("package_id") String package_id,
            @Query("coupon_code") String coupon_code,
            @Query("auth_token") String authToken
    );



    @GET("get_message_list")
    Call<String> getMessageList(
            @Query("user_id") int user_id
    );

    @GET("get_messages")
    Call<String> getMessages(
            @Query("message_thread_code") String message_thread_code
    );

    @GET("exam_page")
    Call<String> exam_page(@Query("course_id") int course_id,
                           @Query("section_id") int section_id,
                           @Query("auth_token") String auth_token);


    /**
     * The key here is userID, while getMessageList uses user_id. Each must match the name its own
     * endpoint reads.
     */
    @GET("send_reply_message")
    Call<String> getReplymessage(
            @Query("message_thread_code") String message_thread_code,
            @Query("userID") String userID,
            @Query("message") String message
    );

    @GET("users")
    Call<String> getUserList();

    /**
     * The Java parameter reciver maps to the key receiver, and user_id maps to userID.
     */
    @GET("send_new_private_message")
    Call<String> getCompose(
            @Query("message") String message,
            @Query("userID") String user_id,
            @Query("receiver") String reciver

    );





    /**
     * Two overloads share this endpoint: this one takes Editable fields, and the next takes
     * Strings. Java chooses between them at compile time by argument types, so the seven profile
     * fields must be all Editable or all String; mixing them does not compile.
     */
    @FormUrlEncoded
    @POST("update_userdata")
    Call<UserSchema> updateUserData(
            @Field("auth_token") String authToken,
            @Field("first_name") Editable first_name,
            @Field("last_name") Editable last_name,
            @Field("email") Editable email,
            @Field("biography") Editable biography,
            @Field("twitter_link") Editable twitter_link,
            @Field("facebook_link") Editable facebook_link,
            @Field("linkedin_link") Editable linkedin_link);

    @FormUrlEncoded
    @POST("update_userdata")
    Call<UserSchema> updateUserData(
            @Field("auth_token") String authToken,
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("email") String email,
            @Field("biography") String biography,
            @Field("twitter_link") String twitter_link,
            @Field("facebook_link") String facebook_link,
            @Field("linkedin_link") String linkedin_link);


    /**
     * All three password values are sent as entered, in the form body.
     */
    @FormUrlEncoded
    @POST("update_password")
    Call<StatusSchema> updatePassword(@Field("auth_token") String authToken,
                                      @Field("current_password") Editable currentPassword,
                                      @Field("new_password") Editable newPassword,
                                      @Field("confirm_password") Editable confirmPassword);

    @Multipart
    @POST("upload_user_image")
    Call<StatusSchema> uploadUserImage(@Part("auth_token") RequestBody authToken, @Part MultipartBody.Part file);


    /**
     * Every part in the list is sent, so several files can go up with one assignment_id in a
     * single request.
     */
    @Multipart
    @POST("upload_assignment_multiple")
    Call<StatusSchema> upload_assignment_multiple(@Part("auth_token") RequestBody authToken,
                                                  @Part("assignment_id") RequestBody assignment_id,
                                                  @Part List<MultipartBody.Part> file);



    /**
     * Same shape as upload_user_image, but with a list of parts instead of one.
     */
    @Multipart
    @POST("upload_user_image_new")
    Call<StatusSchema> upload_user_image_new(@Part("auth_token") RequestBody authToken,
                                                  @Part List<MultipartBody.Part> file);
}
