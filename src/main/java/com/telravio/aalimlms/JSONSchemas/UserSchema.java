package com.telravio.aalimlms.JSONSchemas;

/**
 * Gson answer of login_with_phone, otp_resend, verify_otp, userdata and update_userdata (and the
 * unused login, login_forgot and forgot_password). The field names are the JSON keys.
 * instructor is boxed: a missing key gives null and the callers' try around putInt catches it.
 */
public class UserSchema {

    private String status;
    /**
     * validity and userId are primitives, so a missing key gives 0. Unlike instructor, they are
     * never null.
     */
    private int validity;
    /**
     * The token is text as the server sends it. It is null on answers that leave the key out.
     */
    private String token;
    private int userId;
    private String firstName;
    private String lastName;
    private String email;
    private String role;
    private String device_id;
    private String image;
    private Integer instructor;
    /**
     * These contact fields and privacy_policy are plain text and null when absent. Nothing here
     * checks their format.
     */
    private String query_number;
    private String inst_contact_phone;
    private String inst_contact_email;
    private String inst_contact_address;
    private String privacy_policy;

    public String getStatus() {
        return status;
    }

    public int getValidity() {
        return validity;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getRole() {
        return role;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getImage() {
        return image;
    }

    public Integer getInstructor() {
        return instructor;
    }

    public String getQuery_number() {
        return query_number;
    }

    public String getInst_contact_phone() {
        return inst_contact_phone;
    }

    public String getInst_contact_email() {
        return inst_contact_email;
    }

    public String getInst_contact_address() {
        return inst_contact_address;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }
}
