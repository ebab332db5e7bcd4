package com.telravio.aalimlms.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.telravio.aalimlms.JSONSchemas.CategorySchema;
import com.telravio.aalimlms.JSONSchemas.CourseDetailsSchema;
import com.telravio.aalimlms.JSONSchemas.CourseSchema;
import com.telravio.aalimlms.JSONSchemas.IDTITLESchema;
import com.telravio.aalimlms.JSONSchemas.LessonCompletionSchema;
import com.telravio.aalimlms.JSONSchemas.NotiSchema;
import com.telravio.aalimlms.JSONSchemas.SectionSchema;
import com.telravio.aalimlms.JSONSchemas.StatusSchema;
import com.telravio.aalimlms.JSONSchemas.SubCatgeorySchema;
import com.telravio.aalimlms.JSONSchemas.SubjectSchema;
import com.telravio.aalimlms.JSONSchemas.SystemSettings;
import com.telravio.aalimlms.JSONSchemas.UserSchema;
import com.telravio.aalimlms.backend.LmsServer.Reply;
import com.telravio.aalimlms.backend.LmsServer.Req;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The work of the LMS server stand-in (see LmsServer): its records, loaded from the seed file, and
 * one handler per path the app calls. Gson answers pass through the app's own JSONSchemas class,
 * so their keys are that class's field names; answers the app parses by hand use the keys its
 * parsing code reads. An unknown auth_token gets what the callers take as a refusal: an empty list
 * (Gson lists), status "fail" (UserSchema / StatusSchema), status "0" (exam_page), HTTP 401
 * (everything else).
 */
class LmsHandlers {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    final File uploadDir;
    private final File mediaDir;
    private final JsonObject db;
    private int seq;

    LmsHandlers(File seed, File mediaDir, File uploadDir) throws IOException {
        this.db = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        this.mediaDir = mediaDir;
        this.uploadDir = uploadDir;
    }

    synchronized JsonArray records(String name) {
        return arr(name).deepCopy();
    }

    synchronized Reply handle(Req r) throws IOException {
        if (r.path.startsWith("media/") || r.path.startsWith("uploads/")) {
            File dir = r.path.startsWith("media/") ? mediaDir : uploadDir;
            File f = new File(dir, r.path.substring(r.path.indexOf('/') + 1));
            if (!f.isFile() || !f.getParentFile().equals(dir)) return Reply.html(404, "Not found");
            String type = Files.probeContentType(f.toPath());
            return Reply.file(type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
        }
        if (r.path.startsWith("home/course/")) {
            JsonObject c = course(num(r.path.substring("home/course/".length())));
            return c == null ? Reply.html(404, "<p>Course not found</p>") : Reply.html(200, "<html><body><h2>"
                    + s(c, "title") + "</h2><p>Price: " + s(c, "price") + "</p></body></html>");
        }
        if (r.path.startsWith("home/")) return quizPage(r);
        if (!r.path.startsWith("api/")) return Reply.html(404, "Not found");
        JsonObject u = userByToken(r.get("auth_token"));
        switch (r.path.substring(4)) {
            // accounts
            case "login_with_phone": return loginWithPhone(r, true);
            case "otp_resend": return loginWithPhone(r, false);
            case "verify_otp": return verifyOtp(r);
            case "signup_mobile_new": return signUp(r.get("name"), "", "", r.get("phone"), r.get("code"), r.get("country"), r.files, null);
            case "signup_mobile": return signUp(r.get("f_name"), r.get("l_name"), r.get("email"), r.get("phone"), null, null, r.files, r);
            case "userdata": return u == null ? failUser() : ok(user(u, "success", 1, s(u, "token")));
            case "update_userdata": return updateUser(r, u);
            case "upload_user_image_new": return uploadUserImage(r, u);
            case "add_notification_token": return u == null ? refused() : store("notification_tokens", u, "token", r.get("token"));
            case "send_flag_error": return u == null ? refused() : store("reports", u, "message", r.get("message"));
            case "send_flag_lesson_error": return u == null ? refused() : report(u, r);
            // catalogue
            case "app_version": return appVersion(r);
            case "system_settings": return ok(as(SystemSettings.class, settings()));
            case "categories": return categories();
            case "category_wise_sub_category": return subCategories(num(r.get("parent_id")));
            case "category_wise_course": return ok(courseList(where("courses", "category_id", num(r.get("category_id")))));
            case "course_details_by_sub_category": return ok(courseList(where("courses", "sub_category_id", num(r.get("sub_category")))));
            case "filter_course": return filterCourses(r);
            case "top_courses": return topCourses();
            case "course_object_by_id": return courseObject(num(r.get("course_id")));
            case "course_details_by_id": return courseDetails(u, num(r.get("course_id")));
            case "get_general_banner": return ok(arr("banners"));
            case "get_flashcards": return ok(arr("flashcard_sets"));
            // enrolment, wishlist
            case "my_courses": return myCourses(u);
            case "get_enroled_course": return enroledCourses(u);
            case "enrol_user": return enrolUser(u, num(r.get("course_id")), "1".equals(r.get("make_primary")));
            case "enrol_new": return enrolNew(u, num(r.get("course_id")));
            case "my_wishlist": return wishlist(u);
            case "toggle_wishlist_items": return toggleWishlist(u, num(r.get("course_id")));
            // content
            case "sections": return subjects(u, num(r.get("course_id")), false);
            case "sections_teacher": return subjects(u, 0, true);
            case "sections_chapter_by_subject": return chapters(u, r, false);
            case "sections_chapter_by_subject_teacher": return chapters(u, r, true);
            case "sections_lesson_new": return sections(u, r, "chapter", false);
            case "sections_lesson_new_teacher": return sections(u, r, "chapter", true);
            case "sections_att": return sections(u, r, "attachments", false);
            case "sections_att_teacher": return sections(u, r, "attachments", true);
            case "sections_sub_new": return sections(u, r, "quizzes", false);
            case "sections_sub_new_teacher": return sections(u, r, "quizzes", true);
            case "get_lessondata": return lessonData(u, num(r.get("lesson_file_id")));
            case "save_course_progress": return saveProgress(u, num(r.get("lesson_id")), num(r.get("progress")));
            case "last_video": return saveLastVideo(u, num(r.get("lesson_id")), num(r.get("progress")));
            case "get_last_video": return lastVideo(u, 0);
            case "get_last_video_by_subjectID": return lastVideo(u, num(r.get("subject_id")));
            case "get_notification": return notifications(u, num(r.get("course_id")));
            case "get_scroll_text": return scrollText(u);
            case "get_analysis": return analysis(find("users", num(r.get("user_id"))));
            case "exam_page": return examPage(u, num(r.get("course_id")), num(r.get("section_id")));
            // plans, payments
            case "plans_by_auth_token": return plans(u, num(r.get("course_id")));
            case "apply_coupon": return applyCoupon(u, r);
            case "save_payment_info": return savePayment(u, r);
            // assignments
            case "assignments": return assignments(u, num(r.get("subject_id")));
            case "upload_assignment_multiple": return uploadAssignment(u, r);
            case "get_my_assignment": return myAssignments(u, num(r.get("course_id")), num(r.get("subject_id")));
            // chat
            case "users": return users();
            case "get_message_list": return messageList(find("users", num(r.get("user_id"))));
            case "get_messages": return messages(r.get("message_thread_code"));
            case "send_new_private_message": return sendMessage(r);
            default: return Reply.html(404, "Not found");
        }
    }

    // ---------------------------------------------------------------- accounts

    private Reply loginWithPhone(Req r, boolean login) {
        JsonObject u = null;
        for (JsonObject x : list(arr("users"))) {
            if (same(s(x, "phone"), r.get("phone")) && (s(x, "code") == null || same(s(x, "code"), r.get("code")))) u = x;
        }
        if (u == null) return failUser();
        if (login || s(u, "pending_token") == null) u.addProperty("pending_token", randomHex());
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        u.addProperty("otp", otp);
        LmsServer.send(s(u, "code"), s(u, "phone"), otp);
        // validity 1: the number has an account (0: none); its token works only once verify_otp
        // accepts the code.
        return ok(user(u, "success", 1, s(u, "pending_token")));
    }

    private Reply verifyOtp(Req r) {
        JsonObject u = find("users", num(r.get("user_id")));
        if (u == null || s(u, "otp") == null || !s(u, "otp").equals(r.get("otp"))) return failUser();
        u.remove("otp");
        if (s(u, "pending_token") != null) u.add("token", u.remove("pending_token"));
        if (s(u, "token") == null) u.addProperty("token", randomHex());
        u.addProperty("device_id", r.get("device_id"));
        return ok(user(u, "success", 1, s(u, "token")));
    }

    /** signup_mobile_new (form == null) and signup_mobile: a phone or email on record fails. */
    private Reply signUp(String first, String last, String email, String phone, String code, String country,
                         List<File> files, Req form) {
        if (first == null || first.trim().isEmpty() || phone == null || phone.trim().isEmpty()) return status("fail");
        for (JsonObject x : list(arr("users"))) {
            if (same(s(x, "phone"), phone) || (email != null && !email.isEmpty() && email.equalsIgnoreCase(s(x, "email")))) {
                return status("fail");
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("users"));
        u.addProperty("firstName", first.trim());
        u.addProperty("lastName", last);
        u.addProperty("email", email);
        u.addProperty("phone", phone.trim());
        u.addProperty("code", code);
        u.addProperty("country", country);
        u.addProperty("role", "student");
        u.addProperty("instructor", 0);
        u.addProperty("image", files.isEmpty() ? "" : "/app/uploads/" + files.get(0).getName());
        if (form != null) {
            for (String k : new String[]{"school", "district", "place", "password"}) u.addProperty(k, form.get(k));
        }
        arr("users").add(u);
        if (form != null && course(num(form.get("course"))) != null) enrol(u, num(form.get("course")), true);
        return status("success");
    }

    /** Only the fields sent non-empty change; the app sends "" for the ones it does not edit. */
    private Reply updateUser(Req r, JsonObject u) {
        if (u == null) return failUser();
        String[][] fields = {{"first_name", "firstName"}, {"last_name", "lastName"}, {"email", "email"},
                {"biography", "biography"}, {"twitter_link", "twitter_link"}, {"facebook_link", "facebook_link"},
                {"linkedin_link", "linkedin_link"}};
        for (String[] f : fields) {
            String v = r.get(f[0]);
            if (v != null && !v.trim().isEmpty()) u.addProperty(f[1], v.trim());
        }
        return ok(user(u, "success", 1, s(u, "token")));
    }

    private Reply uploadUserImage(Req r, JsonObject u) {
        if (u == null || r.files.isEmpty()) return status("fail");
        u.addProperty("image", "/app/uploads/" + r.files.get(r.files.size() - 1).getName());
        record("profile_images", u).addProperty("files", r.files.size());
        return status("success");
    }

    private Reply report(JsonObject u, Req r) {
        JsonObject x = record("reports", u);
        x.addProperty("message", r.get("message"));
        x.addProperty("lesson_files_id", r.get("lesson_files_id"));
        return ok(statusJson("success"));
    }

    private Reply store(String list, JsonObject u, String key, String value) {
        JsonObject x = record(list, u);
        x.addProperty(key, value);
        return ok(statusJson("success"));
    }

    private JsonElement user(JsonObject u, String status, int validity, String token) {
        JsonObject o = new JsonObject();
        JsonObject set = settings();
        o.addProperty("status", status);
        o.addProperty("validity", validity);
        o.addProperty("token", token);
        o.addProperty("userId", n(u, "id"));
        for (String k : new String[]{"firstName", "lastName", "email", "role", "device_id", "image", "instructor"}) {
            if (u.has(k)) o.add(k, u.get(k));
        }
        for (String k : new String[]{"query_number", "inst_contact_phone", "inst_contact_email", "inst_contact_address", "privacy_policy"}) {
            o.add(k, set.get(k));
        }
        return as(UserSchema.class, o);
    }

    private Reply failUser() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "fail");
        o.addProperty("validity", 0);
        return ok(as(UserSchema.class, o));
    }

    // ---------------------------------------------------------------- catalogue

    private Reply appVersion(Req r) {
        String[] have = String.valueOf(r.get("app_version")).split("\\.");
        String[] min = s(settings(), "min_app_version").split("\\.");
        int cmp = 0;
        for (int i = 0; i < Math.max(have.length, min.length) && cmp == 0; i++) {
            cmp = Integer.compare(i < have.length ? num(have[i]) : 0, i < min.length ? num(min[i]) : 0);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", cmp < 0 ? 1 : 0);
        return ok(o);
    }

    private Reply categories() {
        JsonArray out = new JsonArray();
        for (JsonObject c : list(arr("categories"))) {
            JsonObject o = c.deepCopy();
            o.addProperty("numberOfCourses", where("courses", "category_id", n(c, "id")).size());
            out.add(as(CategorySchema.class, o));
        }
        return ok(out);
    }

    private Reply subCategories(int categoryId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : where("sub_categories", "category_id", categoryId)) out.add(as(SubCatgeorySchema.class, c));
        return ok(out);
    }

    /** "all" (or empty) leaves a filter out; price "free"/"paid"; rating is a minimum. */
    private Reply filterCourses(Req r) {
        List<JsonObject> out = new ArrayList<>();
        String cat = r.get("selected_category"), price = r.get("selected_price"), level = r.get("selected_level"),
                lang = r.get("selected_language"), rating = r.get("selected_rating"), text = r.get("selected_search_string");
        for (JsonObject c : list(arr("courses"))) {
            boolean free = num(s(c, "price")) == 0;
            if (given(cat) && num(cat) != n(c, "category_id")) continue;
            if (given(price) && ("free".equalsIgnoreCase(price) != free)) continue;
            if (given(level) && !level.equalsIgnoreCase(s(c, "level"))) continue;
            if (given(lang) && !lang.equalsIgnoreCase(s(c, "language"))) continue;
            if (given(rating) && n(c, "rating") < num(rating)) continue;
            if (text != null && !s(c, "title").toLowerCase().contains(text.trim().toLowerCase())) continue;
            out.add(c);
        }
        return ok(courseList(out));
    }

    private Reply topCourses() {
        List<JsonObject> all = list(arr("courses"));
        all.sort(Comparator.comparingInt((JsonObject c) -> -where("enrolments", "course_id", n(c, "id")).size())
                .thenComparingInt(c -> -n(c, "rating")));
        return ok(courseList(all.subList(0, Math.min(10, all.size()))));
    }

    private Reply courseObject(int id) {
        JsonObject c = course(id);
        return c == null ? Reply.json(404, statusJson("fail")) : ok(courseOut(c));
    }

    private Reply courseDetails(JsonObject u, int id) {
        JsonArray out = new JsonArray();
        JsonObject c = course(id);
        if (c != null) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("outcomes", c.get("outcomes"));
            o.add("requirements", c.get("requirements"));
            o.addProperty("is_wishlisted", u != null && link("wishlist", u, id) != null);
            o.addProperty("is_enrolled", u != null && link("enrolments", u, id) != null);
            out.add(as(CourseDetailsSchema.class, o));
        }
        return ok(out);
    }

    private JsonArray courseList(List<JsonObject> courses) {
        JsonArray out = new JsonArray();
        for (JsonObject c : courses) out.add(courseOut(c));
        return out;
    }

    private JsonElement courseOut(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject teacher = find("users", n(c, "instructor_id"));
        o.addProperty("instructorName", teacher == null ? "" : s(teacher, "firstName") + " " + s(teacher, "lastName"));
        o.addProperty("totalEnrollment", where("enrolments", "course_id", n(c, "id")).size());
        o.addProperty("shareableLink", "/app/home/course/" + n(c, "id"));
        return as(CourseSchema.class, o);
    }

    // ---------------------------------------------------------------- enrolment, wishlist

    private Reply myCourses(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        if (u != null) {
            JsonObject primary = null;
            for (JsonObject e : where("enrolments", "user_id", n(u, "id"))) {
                if (e.has("primary") && e.get("primary").getAsBoolean()) primary = course(n(e, "course_id"));
                else out.add(course(n(e, "course_id")));
            }
            // the app takes the last course as the current one
            if (primary != null) out.add(primary);
        }
        return ok(courseList(out));
    }

    private Reply enroledCourses(JsonObject u) {
        JsonArray out = new JsonArray();
        if (u != null) {
            for (JsonObject e : where("enrolments", "user_id", n(u, "id"))) {
                out.add(as(IDTITLESchema.class, course(n(e, "course_id"))));
            }
        }
        return ok(out);
    }

    private Reply enrolUser(JsonObject u, int courseId, boolean primary) {
        if (u == null || course(courseId) == null) return status("fail");
        enrol(u, courseId, primary);
        return status("success");
    }

    /** ChangeCourseActivity: makes the course the current one; {"success":"1"} or "0". */
    private Reply enrolNew(JsonObject u, int courseId) {
        if (u == null) return refused();
        JsonObject o = new JsonObject();
        o.addProperty("success", course(courseId) == null ? "0" : "1");
        if (course(courseId) != null) enrol(u, courseId, true);
        return ok(o);
    }

    private void enrol(JsonObject u, int courseId, boolean primary) {
        JsonObject e = link("enrolments", u, courseId);
        boolean hasPrimary = false;
        for (JsonObject x : where("enrolments", "user_id", n(u, "id"))) {
            if (primary) x.addProperty("primary", false);
            hasPrimary |= x.has("primary") && x.get("primary").getAsBoolean();
        }
        if (e == null) {
            e = record("enrolments", u);
            e.addProperty("course_id", courseId);
        }
        if (primary || !hasPrimary) e.addProperty("primary", true);
    }

    private Reply wishlist(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        if (u != null) for (JsonObject w : where("wishlist", "user_id", n(u, "id"))) out.add(course(n(w, "course_id")));
        return ok(courseList(out));
    }

    private Reply toggleWishlist(JsonObject u, int courseId) {
        if (u == null || course(courseId) == null) return status("fail");
        JsonObject w = link("wishlist", u, courseId);
        if (w != null) {
            arr("wishlist").remove(w);
        } else {
            record("wishlist", u).addProperty("course_id", courseId);
        }
        return status("success");
    }

    // ---------------------------------------------------------------- content

    /** One lesson with the course, subject, chapter and section it sits in. */
    private static final class Node {
        JsonObject course, subject, chapter, section, lesson;
    }

    private List<Node> nodes() {
        List<Node> out = new ArrayList<>();
        for (JsonObject c : list(arr("courses")))
            for (JsonObject sub : children(c, "subjects"))
                for (JsonObject ch : children(sub, "chapters"))
                    for (JsonObject sec : children(ch, "sections"))
                        for (JsonObject l : children(sec, "lessons")) {
                            Node x = new Node();
                            x.course = c;
                            x.subject = sub;
                            x.chapter = ch;
                            x.section = sec;
                            x.lesson = l;
                            out.add(x);
                        }
        return out;
    }

    private List<Node> nodesIn(String level, int id) {
        List<Node> out = new ArrayList<>();
        for (Node x : nodes()) {
            JsonObject o = level.equals("course") ? x.course : level.equals("subject") ? x.subject
                    : level.equals("chapter") ? x.chapter : level.equals("section") ? x.section : x.lesson;
            if (n(o, "id") == id) out.add(x);
        }
        return out;
    }

    private Node lesson(int id) {
        List<Node> l = nodesIn("lesson", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Teachers and users who paid for the course see every part of it as free ("on"). */
    private boolean open(JsonObject u, JsonObject course) {
        return u != null && (n(u, "instructor") == 1 || link("payments", u, n(course, "id")) != null);
    }

    private String free(JsonObject u, JsonObject course, JsonObject item) {
        return open(u, course) || s(item, "free") == null ? "on" : s(item, "free");
    }

    private boolean completed(JsonObject u, Node x) {
        return u != null && link("completions", u, n(x.lesson, "id"), "lesson_id") != null;
    }

    private JsonObject quizResult(JsonObject u, int lessonId) {
        JsonObject last = null;
        for (JsonObject q : where("quiz_results", "lesson_id", lessonId)) if (n(q, "user_id") == n(u, "id")) last = q;
        return last;
    }

    private int count(JsonObject u, List<Node> nodes, String type, boolean done) {
        int k = 0;
        for (Node x : nodes) {
            if ((type == null || type.equals(s(x.lesson, "lessonType"))) && (!done || completed(u, x))) k++;
        }
        return k;
    }

    /** sections (a course's subjects) and sections_teacher (the subjects a teacher teaches). */
    private Reply subjects(JsonObject u, int courseId, boolean teacher) {
        JsonArray out = new JsonArray();
        if (u == null || (teacher && n(u, "instructor") != 1)) return ok(out);
        for (JsonObject c : list(arr("courses"))) {
            if (!teacher && n(c, "id") != courseId) continue;
            for (JsonObject sub : children(c, "subjects")) {
                if (teacher && n(sub, "teacher_id") != n(u, "id")) continue;
                out.add(as(SubjectSchema.class, part(u, c, sub, nodesIn("subject", n(sub, "id")))));
            }
        }
        return ok(out);
    }

    private JsonObject part(JsonObject u, JsonObject course, JsonObject item, List<Node> nodes) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "thumbnail", "icon", "schedule_status", "schedule_date"}) {
            if (item.has(k)) o.add(k, item.get(k));
        }
        o.addProperty("completedLessonNumber", count(u, nodes, null, true));
        o.addProperty("videoCount", count(u, nodes, "video", false));
        o.addProperty("course_title", s(course, "title"));
        o.addProperty("free", free(u, course, item));
        return o;
    }

    /** The chapters of a subject, each with the student's video and quiz counts for the subject. */
    private Reply chapters(JsonObject u, Req r, boolean teacher) {
        JsonArray out = new JsonArray();
        int subjectId = num(r.get("subject_id")), courseId = num(r.get("course_id"));
        List<Node> inSubject = nodesIn("subject", subjectId);
        for (JsonObject c : list(arr("courses"))) {
            for (JsonObject sub : children(c, "subjects")) {
                if (u == null || n(sub, "id") != subjectId) continue;
                if (teacher ? n(sub, "teacher_id") != n(u, "id") : courseId != 0 && n(c, "id") != courseId) continue;
                int attempted = 0;
                for (Node x : inSubject) {
                    if ("quiz".equals(s(x.lesson, "lessonType")) && quizResult(u, n(x.lesson, "id")) != null) attempted++;
                }
                for (JsonObject ch : children(sub, "chapters")) {
                    JsonObject o = part(u, c, ch, nodesIn("chapter", n(ch, "id")));
                    o.addProperty("vdo_comp", String.valueOf(count(u, inSubject, "video", true)));
                    o.addProperty("quiz_att", String.valueOf(attempted));
                    out.add(as(SubjectSchema.class, o));
                }
            }
        }
        return ok(out);
    }

    /**
     * Section lists. "chapter": the sections of chapter_id with all their lessons.
     * "attachments": one section per subject (id = the subject's id, as MaterialListActivity
     * matches it) holding all the subject's lessons, since that screen plays videos, shows
     * attachments and starts quizzes. "quizzes": the subject's sections that hold quizzes, with
     * only those.
     */
    private Reply sections(JsonObject u, Req r, String kind, boolean teacher) {
        JsonArray out = new JsonArray();
        if (u == null || (teacher && n(u, "instructor") != 1)) return ok(out);
        int courseId = num(r.get("course_id"));
        List<Node> nodes = kind.equals("chapter") ? nodesIn("chapter", num(r.get("chapter_id")))
                : nodesIn("subject", num(r.get("subject_id")));
        List<JsonObject> groups = new ArrayList<>();
        List<List<Node>> members = new ArrayList<>();
        for (Node x : nodes) {
            if (teacher ? n(x.subject, "teacher_id") != n(u, "id") : courseId != 0 && n(x.course, "id") != courseId) continue;
            if (kind.equals("quizzes") && !"quiz".equals(s(x.lesson, "lessonType"))) continue;
            JsonObject g = kind.equals("attachments") ? x.subject : x.section;
            if (!groups.contains(g)) {
                groups.add(g);
                members.add(new ArrayList<>());
            }
            members.get(groups.indexOf(g)).add(x);
        }
        int counter = 1;
        for (int i = 0; i < groups.size(); i++) {
            List<Node> m = members.get(i);
            JsonObject o = new JsonObject();
            o.add("id", groups.get(i).get("id"));
            o.add("title", groups.get(i).get("title"));
            JsonArray lessons = new JsonArray();
            int seconds = 0;
            for (Node x : m) {
                lessons.add(lessonOut(u, x));
                seconds += secondsOf(s(x.lesson, "duration"));
            }
            o.add("lessons", lessons);
            o.addProperty("completedLessonNumber", count(u, m, null, true));
            o.addProperty("totalDuration", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            o.addProperty("lessonCounterStarts", counter);
            o.addProperty("lessonCounterEnds", counter + m.size() - 1);
            o.add("toNumber", settings().get("query_number"));
            o.addProperty("premium_user", open(u, m.get(0).course) ? "on" : "off");
            counter += m.size();
            out.add(as(SectionSchema.class, o));
        }
        return ok(out);
    }

    private JsonObject lessonOut(JsonObject u, Node x) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "duration", "thumbnail", "lessonType", "videoType", "videoUrl",
                "attachmentType", "schedule_status", "schedule_date"}) {
            if (x.lesson.has(k)) o.add(k, x.lesson.get(k));
        }
        o.addProperty("attachmentUrl", x.lesson.has("attachmentUrl") ? s(x.lesson, "attachmentUrl") : "nill");
        if (!x.lesson.has("thumbnail")) o.addProperty("thumbnail", "");
        o.addProperty("courseId", n(x.course, "id"));
        o.addProperty("free", free(u, x.course, x.lesson));
        o.addProperty("isCompleted", completed(u, x) ? 1 : 0);
        return o;
    }

    private Reply lessonData(JsonObject u, int lessonId) {
        if (u == null) return refused();
        Node x = lesson(lessonId);
        if (x == null) return Reply.json(404, statusJson("fail"));
        JsonObject o = new JsonObject();
        o.addProperty("quiz_id", String.valueOf(n(x.lesson, "quiz_id")));
        for (String k : new String[]{"tasks", "contents"}) {
            JsonArray items = new JsonArray();
            for (JsonElement t : x.lesson.has(k) ? x.lesson.getAsJsonArray(k) : new JsonArray()) {
                JsonObject i = new JsonObject();
                i.addProperty("index", String.valueOf(items.size() + 1));
                i.add("text", t);
                items.add(i);
            }
            o.add(k, items);
        }
        return ok(o);
    }

    private Reply saveProgress(JsonObject u, int lessonId, int progress) {
        if (u == null) return refused();
        Node x = lesson(lessonId);
        if (x == null) return Reply.json(404, statusJson("fail"));
        JsonObject done = link("completions", u, lessonId, "lesson_id");
        if (progress == 1 && done == null) record("completions", u).addProperty("lesson_id", lessonId);
        if (progress == 0 && done != null) arr("completions").remove(done);
        List<Node> inCourse = nodesIn("course", n(x.course, "id"));
        int all = inCourse.size(), finished = count(u, inCourse, null, true);
        JsonObject o = new JsonObject();
        o.addProperty("numberOfCompletedLessons", finished);
        o.addProperty("numberOfLessons", all);
        o.addProperty("courseProgress", finished * 100 / all);
        return ok(as(LessonCompletionSchema.class, o));
    }

    private Reply saveLastVideo(JsonObject u, int lessonId, int progress) {
        if (u == null) return refused();
        if (lesson(lessonId) == null) return Reply.json(400, statusJson("fail"));
        JsonObject v = link("last_videos", u, lessonId, "lesson_id");
        if (v == null) (v = record("last_videos", u)).addProperty("lesson_id", lessonId);
        v.addProperty("progress", progress);
        v.addProperty("seq", ++seq);
        return ok(statusJson("success"));
    }

    /** The user's last video (in subjectId, when not 0), or [] when there is none. */
    private Reply lastVideo(JsonObject u, int subjectId) {
        if (u == null) return refused();
        JsonObject best = null;
        Node at = null;
        for (JsonObject v : where("last_videos", "user_id", n(u, "id"))) {
            Node x = lesson(n(v, "lesson_id"));
            if ((subjectId == 0 || n(x.subject, "id") == subjectId) && (best == null || n(v, "seq") > n(best, "seq"))) {
                best = v;
                at = x;
            }
        }
        if (best == null) return ok(new JsonArray());
        JsonObject o = new JsonObject();
        o.add("title", at.lesson.get("title"));
        o.add("subject", at.subject.get("title"));
        o.add("chapter", at.chapter.get("title"));
        o.add("duration", at.lesson.get("duration"));
        o.add("video_type", at.lesson.get("videoType"));
        o.add("video_url", at.lesson.get("videoUrl"));
        o.addProperty("chapter_id", String.valueOf(n(at.chapter, "id")));
        o.addProperty("lesson_id", String.valueOf(n(at.lesson, "id")));
        o.addProperty("progress", n(best, "progress"));
        return ok(o);
    }

    /** The course's notifications and those for every course (course_id 0), newest first. */
    private Reply notifications(JsonObject u, int courseId) {
        JsonArray out = new JsonArray();
        if (u == null) return ok(out);
        List<JsonObject> all = list(arr("notifications"));
        all.sort(Comparator.comparing((JsonObject x) -> s(x, "date")).reversed());
        for (JsonObject x : all) {
            if (n(x, "course_id") == 0 || n(x, "course_id") == courseId) out.add(as(NotiSchema.class, x));
        }
        return ok(out);
    }

    /** Notices of the subjects the user teaches or studies (enrolled course). */
    private Reply scrollText(JsonObject u) {
        if (u == null) return refused();
        JsonArray out = new JsonArray();
        for (JsonObject x : list(arr("notices"))) {
            List<Node> in = nodesIn("subject", n(x, "subject_id"));
            if (in.isEmpty()) continue;
            JsonObject sub = in.get(0).subject;
            if (n(sub, "teacher_id") == n(u, "id") || link("enrolments", u, n(in.get(0).course, "id")) != null) {
                JsonObject o = new JsonObject();
                o.add("subject", sub.get("title"));
                o.add("title", x.get("title"));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** One item per subject of the user's courses, from completions and quiz results. */
    private Reply analysis(JsonObject u) {
        JsonArray out = new JsonArray();
        if (u == null) return ok(out);
        for (JsonObject e : where("enrolments", "user_id", n(u, "id"))) {
            for (JsonObject sub : children(course(n(e, "course_id")), "subjects")) {
                List<Node> in = nodesIn("subject", n(sub, "id"));
                JsonObject o = new JsonObject();
                o.add("id", sub.get("id"));
                o.add("name", sub.get("title"));
                o.add("image", sub.get("thumbnail"));
                o.addProperty("price", String.valueOf(in.isEmpty() ? 0 : count(u, in, null, true) * 100 / in.size()));
                int correct = 0, total = 0, attempts = 0;
                JsonObject levels = new JsonObject();
                for (String level : new String[]{"easy", "med", "diff", "pro"}) levels.addProperty(level, 0);
                for (Node x : in) {
                    JsonObject q = "quiz".equals(s(x.lesson, "lessonType")) ? quizResult(u, n(x.lesson, "id")) : null;
                    if (q == null) continue;
                    attempts++;
                    correct += n(q, "correct");
                    total += n(q, "total");
                    String level = s(x.lesson, "level");
                    if (level != null && levels.has(level)) levels.addProperty(level, n(levels, level) + 1);
                }
                for (Map.Entry<String, JsonElement> l : levels.entrySet()) o.add(l.getKey(), l.getValue());
                o.addProperty("correct_no", correct);
                o.addProperty("correct_tot", total);
                o.addProperty("attempt_no", attempts);
                o.addProperty("attempt_tot", count(u, in, "quiz", false));
                o.addProperty("video_watched", count(u, in, "video", true));
                o.addProperty("video_tot", count(u, in, "video", false));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** The subject's quizzes: upcoming (scheduled), completed (a result on record) or active. */
    private Reply examPage(JsonObject u, int courseId, int subjectId) {
        JsonObject o = new JsonObject();
        List<Node> in = nodesIn("subject", subjectId);
        if (u == null || in.isEmpty() || (courseId != 0 && n(in.get(0).course, "id") != courseId)) {
            o.addProperty("status", "0");
            o.addProperty("message", u == null ? "Please sign in again.." : "No quizzes for this subject..");
            return ok(o);
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"active", "upcoming", "completed"}) data.add(k, new JsonArray());
        for (Node x : in) {
            if (!"quiz".equals(s(x.lesson, "lessonType"))) continue;
            JsonObject q = quizResult(u, n(x.lesson, "id"));
            String kind = n(x.lesson, "schedule_status") == 1 ? "upcoming" : q != null ? "completed" : "active";
            JsonObject e = new JsonObject();
            e.addProperty("id", String.valueOf(n(x.lesson, "id")));
            e.add("title", x.lesson.get("title"));
            e.addProperty("exam_date", x.lesson.has("schedule_date") ? s(x.lesson, "schedule_date") : "");
            e.add("duration", x.lesson.get("duration"));
            e.addProperty("status", q != null ? n(q, "correct") + "/" + n(q, "total") : kind);
            data.getAsJsonArray(kind).add(e);
        }
        o.addProperty("status", "1");
        o.addProperty("message", "");
        o.add("data", data);
        return ok(o);
    }

    /** The quiz web pages: home/quiz_mobile_web_view/{lesson}/{user} (GET form, POST answers). */
    private Reply quizPage(Req r) {
        String[] p = r.path.split("/");
        Node x = p.length == 4 ? lesson(num(p[2])) : null;
        JsonObject u = p.length == 4 ? find("users", num(p[3])) : null;
        if (x == null || u == null || !"quiz".equals(s(x.lesson, "lessonType"))) return Reply.html(404, "<p>Quiz not found</p>");
        JsonArray qs = x.lesson.has("questions") ? x.lesson.getAsJsonArray("questions") : new JsonArray();
        StringBuilder h = new StringBuilder("<html><body><h2>").append(s(x.lesson, "title")).append("</h2>");
        if (p[1].equals("quiz_mobile_web_view") && r.method.equals("POST")) {
            int correct = 0;
            for (int i = 0; i < qs.size(); i++) {
                if (String.valueOf(n(qs.get(i).getAsJsonObject(), "answer")).equals(r.get("q" + i))) correct++;
            }
            JsonObject res = record("quiz_results", u);
            res.addProperty("lesson_id", n(x.lesson, "id"));
            res.addProperty("correct", correct);
            res.addProperty("total", qs.size());
            if (link("completions", u, n(x.lesson, "id"), "lesson_id") == null) {
                record("completions", u).addProperty("lesson_id", n(x.lesson, "id"));
            }
        }
        JsonObject res = quizResult(u, n(x.lesson, "id"));
        if (p[1].equals("quiz_mobile_web_view") && r.method.equals("GET")) {
            h.append("<form method=\"post\">");
            for (int i = 0; i < qs.size(); i++) {
                JsonObject q = qs.get(i).getAsJsonObject();
                h.append("<p>").append(i + 1).append(". ").append(s(q, "question")).append("</p>");
                JsonArray opts = q.getAsJsonArray("options");
                for (int j = 0; j < opts.size(); j++) {
                    h.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(j)
                            .append("\">").append(opts.get(j).getAsString()).append("</label><br>");
                }
            }
            h.append("<button type=\"submit\">Submit</button></form>");
        } else if (p[1].equals("quiz_mobile_web_view") || p[1].equals("quiz_result_mobile_web_view")) {
            h.append(res == null ? "<p>Not attempted yet.</p>"
                    : "<p>Score: " + n(res, "correct") + " / " + n(res, "total") + "</p>");
        } else {
            return Reply.html(404, "<p>Not found</p>");
        }
        return Reply.html(200, h.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- plans, payments

    /** The course's plans the user has not bought yet, with the contact data checkout prefills. */
    private Reply plans(JsonObject u, int courseId) {
        if (u == null) return refused();
        JsonObject o = new JsonObject();
        o.addProperty("phone", s(u, "phone"));
        o.addProperty("email", s(u, "email") == null ? "" : s(u, "email"));
        o.add("razorpay_api_key", settings().get("razorpay_api_key"));
        JsonArray plans = new JsonArray();
        for (JsonObject p : where("plans", "course_id", courseId)) {
            boolean bought = false;
            for (JsonObject pay : where("payments", "user_id", n(u, "id"))) bought |= n(pay, "package_id") == n(p, "id");
            if (bought) continue;
            JsonObject x = new JsonObject();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) x.addProperty(e.getKey(), e.getValue().getAsString());
            plans.add(x);
        }
        o.add("plans", plans);
        return ok(o);
    }

    private Reply applyCoupon(JsonObject u, Req r) {
        if (u == null) return refused();
        JsonObject plan = find("plans", num(r.get("package_id")));
        JsonObject o = new JsonObject();
        if (plan == null || n(plan, "course_id") != num(r.get("course_id"))) {
            o.addProperty("status", "fail");
            return ok(o);
        }
        JsonObject coupon = null;
        for (JsonObject c : list(arr("coupons"))) if (s(c, "code").equalsIgnoreCase(String.valueOf(r.get("coupon_code")).trim())) coupon = c;
        boolean valid = coupon != null && n(coupon, "uses_left") > 0
                && (n(coupon, "course_id") == 0 || n(coupon, "course_id") == n(plan, "course_id"));
        int price = num(s(plan, "payable_amount"));
        o.addProperty("status", "success");
        o.addProperty("valid", valid ? "1" : "0");
        if (valid) {
            o.addProperty("coupon_id", String.valueOf(n(coupon, "id")));
            o.addProperty("discount_applied", String.valueOf(n(coupon, "discount")));
            o.addProperty("price", String.valueOf(price));
            o.addProperty("offer_price", String.valueOf(price - price * n(coupon, "discount") / 100));
        }
        return ok(o);
    }

    /** Records a payment: the plan's course opens for the user, a coupon used loses one use. */
    private Reply savePayment(JsonObject u, Req r) {
        if (u == null) return refused();
        JsonObject plan = find("plans", num(r.get("package_id")));
        String paymentId = r.get("razorpayPaymentID");
        if (plan == null || paymentId == null || paymentId.trim().isEmpty()) return Reply.json(400, statusJson("fail"));
        JsonObject coupon = find("coupons", num(r.get("coupon_id")));
        JsonObject pay = record("payments", u);
        pay.addProperty("course_id", n(plan, "course_id"));
        pay.addProperty("package_id", n(plan, "id"));
        pay.addProperty("type", r.get("type"));
        pay.addProperty("coupon_id", coupon == null ? 0 : n(coupon, "id"));
        pay.addProperty("razorpayPaymentID", paymentId);
        if (coupon != null) coupon.addProperty("uses_left", n(coupon, "uses_left") - 1);
        if (link("enrolments", u, n(plan, "course_id")) == null) enrol(u, n(plan, "course_id"), false);
        return ok(statusJson("success"));
    }

    // ---------------------------------------------------------------- assignments

    private JsonObject assignmentOut(JsonObject a) {
        List<Node> in = nodesIn("subject", n(a, "subject_id"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "description", "added_date", "due_date", "file"}) {
            o.addProperty(k, s(a, k));
        }
        o.addProperty("category_id", in.isEmpty() ? "" : String.valueOf(n(in.get(0).course, "category_id")));
        o.addProperty("course_id", in.isEmpty() ? "" : String.valueOf(n(in.get(0).course, "id")));
        o.addProperty("section_id", String.valueOf(n(a, "subject_id")));
        return o;
    }

    private Reply assignments(JsonObject u, int subjectId) {
        if (u == null) return refused();
        JsonArray out = new JsonArray();
        for (JsonObject a : where("assignments", "subject_id", subjectId)) out.add(assignmentOut(a));
        return ok(out);
    }

    private Reply uploadAssignment(JsonObject u, Req r) {
        JsonObject a = find("assignments", num(r.get("assignment_id")));
        if (u == null || a == null || r.files.isEmpty()) return status("fail");
        for (File f : r.files) {
            JsonObject x = record("submissions", u);
            x.addProperty("assignment_id", n(a, "id"));
            x.addProperty("file", "/app/uploads/" + f.getName());
            x.addProperty("added_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
        return status("success");
    }

    /** The user's uploaded answers for the subject: the assignment's keys, file = the upload. */
    private Reply myAssignments(JsonObject u, int courseId, int subjectId) {
        if (u == null) return refused();
        JsonArray out = new JsonArray();
        for (JsonObject x : where("submissions", "user_id", n(u, "id"))) {
            JsonObject o = assignmentOut(find("assignments", n(x, "assignment_id")));
            if (num(s(o, "section_id")) != subjectId || (courseId != 0 && num(s(o, "course_id")) != courseId)) continue;
            o.add("file", x.get("file"));
            o.add("added_date", x.get("added_date"));
            out.add(o);
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- chat

    private Reply users() {
        JsonArray out = new JsonArray();
        for (JsonObject u : list(arr("users"))) out.add(person(u, "id"));
        return ok(out);
    }

    private JsonObject person(JsonObject u, String idKey) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, String.valueOf(n(u, "id")));
        o.addProperty("name", (s(u, "firstName") + " " + (s(u, "lastName") == null ? "" : s(u, "lastName"))).trim());
        // no photo: the default avatar (an empty URL breaks the chat list's image loader)
        o.addProperty("photo", s(u, "image") == null || s(u, "image").isEmpty() ? "/app/media/avatar.png" : s(u, "image"));
        return o;
    }

    /** The user's threads; "sender" is the other person, whom a reply goes to. */
    private Reply messageList(JsonObject u) {
        JsonArray out = new JsonArray();
        if (u == null) return ok(out);
        for (JsonObject t : list(arr("threads"))) {
            JsonArray who = t.getAsJsonArray("users");
            int me = n(u, "id");
            if (who.get(0).getAsInt() != me && who.get(1).getAsInt() != me) continue;
            JsonObject o = person(find("users", who.get(0).getAsInt() == me ? who.get(1).getAsInt() : who.get(0).getAsInt()), "sender");
            o.add("message_thread_code", t.get("message_thread_code"));
            out.add(o);
        }
        return ok(out);
    }

    private Reply messages(String code) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list(arr("threads"))) {
            if (!s(t, "message_thread_code").equals(code)) continue;
            for (JsonObject m : children(t, "messages")) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, JsonElement> e : m.entrySet()) o.addProperty(e.getKey(), e.getValue().getAsString());
                o.add("message_thread_code", t.get("message_thread_code"));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** Adds the message to the thread of the two users (a new one if none); answers its code. */
    private Reply sendMessage(Req r) {
        JsonObject from = find("users", num(r.get("userID"))), to = find("users", num(r.get("receiver")));
        String text = r.get("message");
        if (from == null || to == null || text == null || text.trim().isEmpty()) return Reply.json(400, statusJson("fail"));
        JsonObject thread = null;
        for (JsonObject t : list(arr("threads"))) {
            JsonArray who = t.getAsJsonArray("users");
            if (who.contains(new JsonPrimitive(n(from, "id"))) && who.contains(new JsonPrimitive(n(to, "id")))) thread = t;
        }
        if (thread == null) {
            thread = new JsonObject();
            thread.addProperty("message_thread_code", randomHex().substring(0, 12));
            JsonArray who = new JsonArray();
            who.add(n(from, "id"));
            who.add(n(to, "id"));
            thread.add("users", who);
            thread.add("messages", new JsonArray());
            arr("threads").add(thread);
        }
        JsonArray msgs = thread.getAsJsonArray("messages");
        int id = 1;
        for (JsonObject t : list(arr("threads"))) id += t.getAsJsonArray("messages").size();
        for (JsonObject m : list(msgs)) {
            // replying shows the other person's messages were read
            if (n(m, "sender") == n(to, "id")) m.addProperty("read_status", "1");
        }
        JsonObject m = new JsonObject();
        m.addProperty("message_id", id);
        m.addProperty("sender", n(from, "id"));
        m.addProperty("message", text.trim());
        m.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.addProperty("read_status", "0");
        msgs.add(m);
        return ok(thread.get("message_thread_code"));
    }

    // ---------------------------------------------------------------- records

    private JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private JsonObject settings() {
        return db.getAsJsonObject("settings");
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> children(JsonObject o, String key) {
        return o != null && o.has(key) ? list(o.getAsJsonArray(key)) : new ArrayList<>();
    }

    private List<JsonObject> where(String name, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(arr(name))) if (n(o, key) == value) out.add(o);
        return out;
    }

    private JsonObject find(String name, int id) {
        List<JsonObject> l = where(name, "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject course(int id) {
        return find("courses", id);
    }

    private JsonObject link(String name, JsonObject u, int id) {
        return link(name, u, id, "course_id");
    }

    private JsonObject link(String name, JsonObject u, int id, String key) {
        for (JsonObject o : where(name, "user_id", n(u, "id"))) if (n(o, key) == id) return o;
        return null;
    }

    private JsonObject record(String name, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", n(u, "id"));
        arr(name).add(o);
        return o;
    }

    private int nextId(String name) {
        int max = 0;
        for (JsonObject o : list(arr(name))) max = Math.max(max, n(o, "id"));
        return max + 1;
    }

    private JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonObject u : list(arr("users"))) if (token.equals(s(u, "token"))) return u;
        return null;
    }

    // ---------------------------------------------------------------- answers and values

    /** Passes a record through one of the app's schema classes, so only its keys go out. */
    private static JsonElement as(Class<?> schema, JsonElement o) {
        return GSON.toJsonTree(GSON.fromJson(o, schema));
    }

    private static Reply ok(JsonElement json) {
        return Reply.json(200, json);
    }

    private static Reply refused() {
        return Reply.json(401, statusJson("fail"));
    }

    private static Reply status(String status) {
        return ok(as(StatusSchema.class, statusJson(status)));
    }

    private static JsonObject statusJson(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : num(e.getAsString());
    }

    static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean given(String filter) {
        return filter != null && !filter.trim().isEmpty() && !filter.equalsIgnoreCase("all");
    }

    private static boolean same(String phoneA, String phoneB) {
        return phoneA != null && phoneB != null && phoneA.replaceAll("\\D", "").equals(phoneB.replaceAll("\\D", ""))
                && !phoneA.replaceAll("\\D", "").isEmpty();
    }

    private static int secondsOf(String duration) {
        int t = 0;
        for (String part : String.valueOf(duration).split(":")) t = t * 60 + num(part);
        return t;
    }

    private static String randomHex() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
