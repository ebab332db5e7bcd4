package com.telravio.aalimlms.JSONSchemas;

/**
 * Gson answer of the calls that only report an outcome (signup_mobile, signup_mobile_new,
 * toggle_wishlist_items, enrol_user, update_password and the uploads): status is "success" or
 * "fail".
 */
public class StatusSchema {

    /**
     * Compare this to "success" or "fail" with equals. It is null when the key is missing.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
