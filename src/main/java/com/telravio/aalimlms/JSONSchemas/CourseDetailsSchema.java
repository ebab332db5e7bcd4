package com.telravio.aalimlms.JSONSchemas;

import java.util.List;

/**
 * Gson element of course_details_by_id: what the course details screen shows beyond the Course it
 * is given (outcomes, requirements) and the signed-in user's state for that course. The field
 * names are the JSON keys.
 */
public class CourseDetailsSchema {

    private int id;
    /**
     * outcomes and requirements are null when their keys are missing, not empty lists.
     */
    private List<String> outcomes;
    private List<String> requirements;
    /**
     * The names with underscores match the JSON keys. A missing key reads as false.
     */
    private boolean is_wishlisted;
    private boolean is_enrolled;

    public int getId() {
        return id;
    }

    public List<String> getOutcomes() {
        return outcomes;
    }

    public List<String> getRequirements() {
        return requirements;
    }

    public boolean getIs_wishlisted() {
        return is_wishlisted;
    }

    public boolean getIs_enrolled() {
        return is_enrolled;
    }
}
