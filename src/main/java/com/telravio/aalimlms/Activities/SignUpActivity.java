/*
 * Runs a student registration form. On creation it fetches every course and shows them in a class
 * spinner. Spinner listeners keep the chosen district text and course id in the fields district
 * and sel_class. The sign-up button checks the required text fields in a fixed order before signUp
 * posts the form, including those two fields. A "success" status clears the form and returns to
 * SignInActivity, and a "fail" status is reported as an already-registered email.
 */
package com.telravio.aalimlms.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.Circle;
import com.google.android.material.textfield.TextInputEditText;
import com.telravio.aalimlms.JSONSchemas.CourseSchema;
import com.telravio.aalimlms.JSONSchemas.StatusSchema;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextInputEditText tv_f_name, tv_l_name, tv_email, tv_phone, tv_password, tv_school, tv_place;
    Spinner spn_class, spn_district;
    Button signUpBtn;
    /**
     * Text of the last district picked. It stays "" until the spinner reports a selection and is
     * sent as is.
     */
    String district = "";
    /**
     * Course id of the chosen class as a decimal string. It stays "" until the class spinner
     * exists and reports a selection, which needs the course fetch to succeed first.
     */
    String sel_class = "";


    /**
     * Replaced with a new empty list when AllCourse starts and filled in its callback. The class
     * spinner's adapter is built over this list.
     */
    private ArrayList<Course> mCourses = new ArrayList<>();
    private String selectedClass;
    private Spinner classSpinner;
    ArrayAdapter<Course> classAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        //Disable Screen Recording
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        initProgressBar();
        init();
        AllCourse();

    }

    private void init() {

        tv_f_name = findViewById(R.id.tv_f_name);
        tv_l_name = findViewById(R.id.tv_l_name);
        tv_email = findViewById(R.id.tv_email);
        tv_phone = findViewById(R.id.tv_phone);
        tv_password = findViewById(R.id.tv_password);
        tv_school = findViewById(R.id.tv_school);
        tv_place = findViewById(R.id.tv_place);

        spn_class = findViewById(R.id.spn_class);
        spn_district = findViewById(R.id.spn_district);

        spn_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the spinner rather than position, so the stored value is
                // whatever text the district adapter shows.
                district = spn_district.getSelectedItem().toString();

                Log.e("district-->", district);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        signUpBtn = findViewById(R.id.signUpBtn);
        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks first name, last name, school, place, phone and then password. Only the
                // first empty field gets focus and an error, so if both first name and school are
                // empty, only first name is flagged. Email, class and district are not checked and
                // may be sent empty.
                if (!tv_f_name.getText().toString().equals("")) {
                    if (!tv_l_name.getText().toString().equals("")) {
                        if (!tv_school.getText().toString().equals("")) {
                            if (!tv_place.getText().toString().equals("")) {
                                if (!tv_phone.getText().toString().equals("")) {
                                    if (!tv_password.getText().toString().equals("")) {
                                        signUp();
                                    } else {
                                        tv_password.requestFocus();
                                        tv_password.setError("Please fill this field..");
                                    }
                                } else {
                                    tv_phone.requestFocus();
                                    tv_phone.setError("Please fill this field..");
                                }
                            } else {
                                tv_place.requestFocus();
                                tv_place.setError("Please fill this field..");
                            }
                        } else {
                            tv_school.requestFocus();
                            tv_school.setError("Please fill this field..");
                        }
                    } else {
                        tv_l_name.requestFocus();
                        tv_l_name.setError("Please fill this field..");
                    }
                } else {
                    tv_f_name.requestFocus();
                    tv_f_name.setError("Please fill this field..");
                }
            }
        });
    }

    private void signUp() {
        SharedPreferences preferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String userToken = preferences.getString("userToken", "loggedOut");


        // The progress bar is hidden first in both callbacks, so it never stays visible after the
        // request ends.
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // Arguments are positional: email is sent third, and the two spinner values go between
        // school and place.
        Call<StatusSchema> call = api.signUpMobile(
                tv_f_name.getText().toString(),
                tv_l_name.getText().toString(),
                tv_email.getText().toString(),
                tv_phone.getText().toString(),
                tv_school.getText().toString(),
                sel_class,
                district,
                tv_place.getText().toString(),
                tv_password.getText().toString()
        );

        call.enqueue(new Callback<StatusSchema>() {
            @Override
            public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                progressBar.setVisibility(View.INVISIBLE);
                StatusSchema status = response.body();

                // A null body covers non-2xx responses and empty bodies. It gets the same message
                // as a network failure.
                if (status == null) {
                    Toast.makeText(SignUpActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Any status other than "success" or "fail" leaves the form unchanged and shows no
                // message.
                if (status.getStatus().equals("success")) {
                    Toast.makeText(SignUpActivity.this, "Sign Up Successful", Toast.LENGTH_SHORT).show();
                    tv_f_name.setText("");
                    tv_l_name.setText("");
                    tv_email.setText("");
                    tv_phone.setText("");
                    tv_school.setText("");
                    tv_place.setText("");
                    tv_password.setText("");

                    Intent signInIntent = new Intent(getApplicationContext(), SignInActivity.class);
                    // Clear-top with new-task brings SignInActivity forward and drops activities
                    // above it in the task.
                    signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(signInIntent);
                } else if (status.getStatus().equals("fail")) {
                    Toast.makeText(SignUpActivity.this, "This mail ID is already registered..", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<StatusSchema> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(SignUpActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void signIn(View view) {
        // No flags are set, so this screen stays on the back stack beneath sign-in.
        startActivity(new Intent(getApplicationContext(), SignInActivity.class));
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new Circle());
    }

    private boolean isLoggedIn() {
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        int userValidity = sharedPreferences.getInt("userValidity", 0);
        return userValidity == 1;
    }

    public void handleBackButton(View view) {
        // Calls the superclass back handling directly, so a layout button behaves like the system
        // back key.
        super.onBackPressed();
    }


    /**
     * Passing "all" for each of the five filters with an empty last argument is meant to return
     * the full course list. Each CourseSchema is copied field by field into a Course in server
     * order.
     */
    private void AllCourse() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        mCourses = new ArrayList<>();
        Call<List<CourseSchema>> call = api.getFilteredCourses(
                "all", "all", "all", "all", "all", ""
        );

        call.enqueue(new Callback<List<CourseSchema>>() {
            @Override
            public void onResponse(Call<List<CourseSchema>> call, Response<List<CourseSchema>> response) {

                List<CourseSchema> courseList = response.body();
                if (courseList != null) {
                    for (CourseSchema course : courseList) {
                        mCourses.add(new Course(
                                course.getId(),
                                course.getTitle(),
                                course.getThumbnail(),
                                course.getPrice(),
                                course.getInstructorName(),
                                course.getRating(),
                                course.getNumberOfRatings(),
                                course.getTotalEnrollment(),
                                course.getShareableLink(),
                                course.getCourseOverviewProvider(),
                                course.getCourseOverviewUrl()
                        ));
                    }
                }

                // The class spinner is only built when at least one course came back. With an
                // empty or failed fetch, sel_class stays "".
                if (mCourses.size() >= 1) {
                    initializeClassSpinner(mCourses);
                } else {
                    Toast.makeText(SignUpActivity.this, "No Course fetched", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<CourseSchema>> call, Throwable t) {
                Toast.makeText(SignUpActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initializeClassSpinner(ArrayList<Course> mCourses) {
        classSpinner = findViewById(R.id.spn_class);
        // ArrayAdapter shows each item by calling toString on it, so the text for each class comes
        // from Course.toString.
        classAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                mCourses
        );
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classAdapter);


        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The position indexes the same list the adapter was built from, so the course
                // read here matches the row shown.
                setSelectedClass(mCourses.get(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setSelectedClass(Course course) {
        // Example: a course with id 12 gives both selectedClass and sel_class the value "12". Only
        // sel_class is sent by signUp.
        selectedClass = Integer.toString(course.getId());
        sel_class = course.getId() + "";
        Log.e("sel_course--->", "@" + course.getId());
    }


}
