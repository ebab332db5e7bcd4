/*
 * Holds one plan row as plain strings: the plan's fields from the "plans" array plus the user's
 * phone, email and payment key, which writeRecycler copies into every instance from the response's
 * top level. PlanListActivity fills these objects, RetrofitAdapter reads them to draw each card,
 * and the clicked one travels whole as a Serializable Intent extra to PaymentActivity.
 */
package com.telravio.aalimlms.plan;

import java.io.Serializable;

public class ModelRecycler implements Serializable {
    private String user_phone;
    private String user_email;
    /**
     * Same value on every instance built from one response, since it is read from the root JSON
     * object rather than from a plan.
     */
    private String razor_pay_api_key;
    private String course_id;
    private String package_id;
    private String package_name;
    /**
     * RetrofitAdapter hides the discount row only when this is exactly "0"; text such as "0.00" or
     * "10" shows it.
     */
    private String package_discount;
    /**
     * An empty string hides the remark view in RetrofitAdapter.
     */
    private String package_remarks;
    private String package_type;
    /**
     * Kept as received text and shown with a rupee prefix; no numeric parsing happens anywhere
     * here.
     */
    private String payable_amount;
    private String total_amount;

    public String getPayable_amount() {
        return payable_amount;
    }

    public void setPayable_amount(String payable_amount) {
        this.payable_amount = payable_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getRazor_pay_api_key() {
        return razor_pay_api_key;
    }

    public void setRazor_pay_api_key(String razor_pay_api_key) {
        this.razor_pay_api_key = razor_pay_api_key;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_discount() {
        return package_discount;
    }

    public void setPackage_discount(String package_discount) {
        this.package_discount = package_discount;
    }

    public String getPackage_remarks() {
        return package_remarks;
    }

    public void setPackage_remarks(String package_remarks) {
        this.package_remarks = package_remarks;
    }

    public String getPackage_type() {
        return package_type;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }
}
