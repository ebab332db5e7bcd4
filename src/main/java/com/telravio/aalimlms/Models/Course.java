/*
 * Carries one course's listing data. It is filled once through the constructor and then read
 * through getters. All its fields are Strings and ints, so default Java serialization covers its
 * whole state when it is put into an Intent extra.
 */
package com.telravio.aalimlms.Models;

import java.io.Serializable;

/**
 * One course, built from a CourseSchema. Serializable because it travels in the "Course" extra,
 * alone or in an ArrayList.
 */
public class Course implements Serializable {
    private int id;
    private String title;
    private String thumbnail;
    private String price;
    private String instructorName;
    private int rating;
    /**
     * These counts are plain ints. A caller passing boxed Integer values, as WishlistFragment does
     * from CourseSchema, unboxes them at the call, so those values must be non-null.
     */
    private int numberOfRatings;
    private int totalEnrollment;
    private String shareableLink;
    private String courseOverviewProvider;
    private String courseOverviewUrl;

    /**
     * Every argument is stored as given, with no checks or copies. The class has no setters, so
     * the fields do not change after this.
     */
    public Course(int id, String title, String thumbnail, String price, String instructorName, int rating,
                  int numberOfRatings, int totalEnrollment, String shareableLink,
                  String courseOverviewProvider, String courseOverviewUrl) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.price = price;
        this.instructorName = instructorName;
        this.rating = rating;
        this.numberOfRatings = numberOfRatings;
        this.totalEnrollment = totalEnrollment;
        this.shareableLink = shareableLink;
        this.courseOverviewProvider = courseOverviewProvider;
        this.courseOverviewUrl = courseOverviewUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Price stays a String, so no arithmetic or currency formatting happens here.
     */
    public String getPrice() {
        return price;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public int getRating() {
        return rating;
    }

    public int getNumberOfRatings() {
        return numberOfRatings;
    }

    public int getTotalEnrollment() {
        return totalEnrollment;
    }

    public String getShareableLink() {
        return shareableLink;
    }

    /**
     * ArrayAdapter<Course> shows this text.
     */
    @Override
    public String toString() {
        return title;
    }
}
