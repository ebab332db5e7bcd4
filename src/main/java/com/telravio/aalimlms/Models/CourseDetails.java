package com.telravio.aalimlms.Models;

import java.util.List;

/**
 * What the course details screen shows beyond its Course, built from a CourseDetailsSchema: the
 * outcomes and requirements tabs, and whether the signed-in user has the course in the wishlist
 * or is enrolled in it.
 */
public class CourseDetails {
    private List<String> outcomes;
    private List<String> requirements;
    private boolean wishlisted;
    private boolean enrolled;

    /**
     * The lists are stored as passed, not copied. The tab fragments hand them straight to
     * ArrayAdapter.
     */
    public CourseDetails(List<String> outcomes, List<String> requirements, boolean wishlisted, boolean enrolled) {
        this.outcomes = outcomes;
        this.requirements = requirements;
        this.wishlisted = wishlisted;
        this.enrolled = enrolled;
    }

    public List<String> getOutcomes() {
        return outcomes;
    }

    public List<String> getRequirements() {
        return requirements;
    }

    public boolean isWishlisted() {
        return wishlisted;
    }

    /**
     * This is the only setter. The lists and enrolled stay exactly as they were built.
     */
    public void setWishlisted(boolean wishlisted) {
        this.wishlisted = wishlisted;
    }

    public boolean isEnrolled() {
        return enrolled;
    }
}
