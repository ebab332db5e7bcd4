package com.telravio.aalimlms.myuploads;

import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.assignment.AssignmentListActivity;

import retrofit2.Call;

/**
 * The user's own uploaded answers for one course and subject ("courseID", "subjectID" extras),
 * shown with the assignment rows, whose "view" button opens the uploaded file.
 */
public class MyUploadNewActivity extends AssignmentListActivity {

    @Override
    protected int contentLayout() {
        return R.layout.activity_my_upload_new;
    }

    @Override
    protected Call<String> listCall(Api api, String token) {
        // A missing "courseID" extra is sent as 0. subjectID comes from AssignmentListActivity and
        // is not read from this intent here.
        return api.get_my_assignment(token, getIntent().getIntExtra("courseID", 0), subjectID);
    }

    @Override
    protected String emptyText() {
        return "No uploads.. ";
    }
}
