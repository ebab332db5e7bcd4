package com.telravio.aalimlms.JSONSchemas;

/**
 * Gson element of the course lists (top_courses, category_wise_course, filter_course,
 * course_details_by_sub_category, my_courses, my_wishlist, courses_by_search_string) and the
 * answer of course_object_by_id. The field names are the JSON keys.
 * The two counts are boxed because SignUpActivity_course unboxes them with intValue().
 */
public class CourseSchema {

    /**
     * Gson fills these by field name. Missing int keys leave 0 and missing String keys leave null.
     */
    private int id;
    private String title;
    private String thumbnail;
    private String price;
    private String instructorName;
    private int rating;
    /**
     * Because these two are boxed, a missing key gives null rather than 0. Unboxing null throws
     * NullPointerException, for example in the int parameters of Course's constructor.
     */
    private Integer numberOfRatings;
    private Integer totalEnrollment;
    private String shareableLink;
    private String courseOverviewProvider;
    private String courseOverviewUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPrice() {
        return price;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public int getRating() {
        return rating;
    }

    public Integer getNumberOfRatings() {
        return numberOfRatings;
    }

    public Integer getTotalEnrollment() {
        return totalEnrollment;
    }

    public String getShareableLink() {
        return shareableLink;
    }

    public String getCourseOverviewProvider() {
        return courseOverviewProvider;
    }

    public String getCourseOverviewUrl() {
        return courseOverviewUrl;
    }
}
