/*
 * Shows one subject's chapter list, its practice sections and a card for resuming the last watched
 * video, with three tab panels the user can switch between. onCreate reads the course id from
 * shared preferences and the subject from the launching intent, then wires the tabs. It then
 * starts three independent Retrofit requests, and their callbacks fill the views in whatever order
 * the replies arrive. Every request sends the saved user token, and the chapter and section
 * requests choose a student or teacher endpoint from the stored u_type. The activity also serves
 * as the section adapter's callback: it opens quizzes and saves lesson completion through a fourth
 * request.
 */
package com.telravio.aalimlms.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Adapters.ChapterAdapter_Lesson;
import com.telravio.aalimlms.Adapters.LessonAdapter_Quiz;
import com.telravio.aalimlms.Adapters.SectionAdapter_Quiz;
import com.telravio.aalimlms.Fragments.DashFragment;
import com.telravio.aalimlms.JSONSchemas.LessonCompletionSchema;
import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.JSONSchemas.SectionSchema;
import com.telravio.aalimlms.JSONSchemas.SubjectSchema;
import com.telravio.aalimlms.Models.Section;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implements the section adapter's callback interface, so rows in the practice list can hand a
 * chosen lesson or a completion toggle back to this activity.
 */
public 	class LessonChapterListActivity extends AppCompatActivity implements SectionAdapter_Quiz.PassLessonToActivity{


    /**
     * Practice sections from the latest section reply. The list is replaced as a whole on each
     * response and handed to the section adapter.
     */
    private ArrayList<Section> mSectionsPractice = new ArrayList<>();
    private RecyclerView recyclerViewForChapters = null;
    RecyclerView sectionRecyclerViewPractice;

    /**
     * ll_tab1 to ll_tab3 are the clickable tab headers, and ll_tab11 to ll_tab33 are the panels
     * they show.
     */
    LinearLayout ll_tab1, ll_tab11,ll_tab2, ll_tab22,ll_tab3, ll_tab33;
    TextView tv_tab1, tv_tab3, tv_tab2;

    /**
     * mycourseID comes from shared preferences and subjectID from the intent. Both default to 0,
     * and both are sent with the chapter and section requests.
     */
    int mycourseID,subjectID;
    String subjectName="", subjectThumbnail="";
    TextView tv_subject,tv_chapter_count,tv_video_count, tv_vdo_comp, tv_quiz_att;

    LinearLayout llvdo;
    TextView tv_resume;
    ImageView iv;

    /**
     * Holds the subject's chapters as Subject objects. It is rebuilt from each chapter reply and
     * passed to the chapter adapter.
     */
    private ArrayList<Subject> mSections = new ArrayList<>();
    private ProgressBar progressBar;

    /**
     * Text views of the resume card. They receive the title, chapter, duration, type, URL and ids
     * of the last video.
     */
    TextView tv_title,tv_subchap, tv_duration, tv_type, tv_vdo_url, tv_lesson_id, tv_chapter_id;
    ProgressBar pb_last_vdo;
     Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_chapter_list);

        // FLAG_SECURE stops screenshots and keeps the window's content out of screen recordings
        // and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getWindow().setStatusBarColor(getResources().getColor(R.color.status_color_chap));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        recyclerViewForChapters = findViewById(R.id.recyclerViewForChapters);
        sectionRecyclerViewPractice = findViewById(R.id.sectionRecyclerViewPractice);
        tv_chapter_count = findViewById(R.id.tv_chapter_count);
        tv_video_count = findViewById(R.id.tv_video_count);
        tv_vdo_comp = findViewById(R.id.tv_vdo_comp);
        tv_quiz_att = findViewById(R.id.tv_quiz_att);


        // The bar must be looked up before getAllChapters runs, because that method makes it
        // visible on its first line. Until then it stays invisible.
        initProgressBar();
        progressBar.setVisibility(View.INVISIBLE);

        // The course id is kept in its own preferences file, and 0 is used when none was saved.
        mycourseID = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE).getInt("mycourseID", 0);
        Log.e("mycourseID-->", mycourseID + "");

        intent = getIntent();
        // Without a subjectID extra, the header text and thumbnail stay unset and every request
        // below goes out with subjectID 0.
        if(intent.hasExtra("subjectID")){
            subjectID = intent.getIntExtra("subjectID", 0);
            subjectName = intent.getStringExtra("subjectName");
            tv_subject = findViewById(R.id.categoriesLabel);
            tv_subject.setText(subjectName);

            iv = findViewById(R.id.iv);
            subjectThumbnail = intent.getStringExtra("subjectThumbnail");
            // Glide loads the image asynchronously, so this try only catches exceptions thrown
            // while the load is being started, not failures during the download.
            try {
                Glide.with(getApplicationContext()).asBitmap().load(subjectThumbnail).into(iv);
            }catch (Exception e){
                Log.e("Exception-->",e.toString());
            }

        }

         tv_title = findViewById(R.id.title);
         tv_subchap = findViewById(R.id.sub_chap);
         tv_duration = findViewById(R.id.duration);
         tv_type = findViewById(R.id.video_type);
         tv_vdo_url = findViewById(R.id.video_url);
         tv_lesson_id = findViewById(R.id.lesson_id);
         tv_chapter_id = findViewById(R.id.chapter_id);
         llvdo = findViewById(R.id.ll_lastvdo);
         // The resume card and its label stay hidden until getLastVideo parses a last video for
         // this subject.
         llvdo.setVisibility(View.GONE);

         tv_resume = findViewById(R.id.resume_text);
         tv_resume.setVisibility(View.GONE);

         pb_last_vdo = findViewById(R.id.pb_last_vdo);


        // Tab 1 starts selected. The view lookups above must come before the requests below,
        // because the request callbacks write into those views.
        ll_tab_controls();
        //hit api to download data for chapters
         getAllChapters();
         getLastVideo();
         // Both the chapter callback and the section callback hide the same progress bar. The bar
         // therefore disappears as soon as the first of those two replies is handled.
         getAllSectionsPractice();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Each tab header shows its own panel and hides the other two, gives itself the selected
     * background, and colours its label progress_one while the other two labels get
     * colorAccent_one. At start only the panels of tabs 2 and 3 are hidden, and tabs 2 and 3 keep
     * the background from the layout.
     */
    private void ll_tab_controls() {
        ll_tab1 = findViewById(R.id.ll_tab1);
        ll_tab11 = findViewById(R.id.ll_tab11);
        ll_tab2 = findViewById(R.id.ll_tab2);
        ll_tab22 = findViewById(R.id.ll_tab22);
        ll_tab3 = findViewById(R.id.ll_tab3);
        ll_tab33 = findViewById(R.id.ll_tab33);

        tv_tab1 = findViewById(R.id.tv_tab1);
        tv_tab2 = findViewById(R.id.tv_tab2);
        tv_tab3 = findViewById(R.id.tv_tab3);


        ll_tab1.setBackground(getResources().getDrawable(R.drawable.selected_tab1));

        ll_tab22.setVisibility(View.GONE);
        ll_tab33.setVisibility(View.GONE);

        tv_tab1.setTextColor(getResources().getColor(R.color.progress_one));
        tv_tab2.setTextColor(getResources().getColor(R.color.colorAccent_one));
        tv_tab3.setTextColor(getResources().getColor(R.color.colorAccent_one));



        ll_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ll_tab11.setVisibility(View.VISIBLE);
                ll_tab22.setVisibility(View.GONE);
                ll_tab33.setVisibility(View.GONE);

                ll_tab1.setBackground(getResources().getDrawable(R.drawable.selected_tab1));
                ll_tab2.setBackground(getResources().getDrawable(R.drawable.unselected_tab));
                ll_tab3.setBackground(getResources().getDrawable(R.drawable.unselected_tab));

                tv_tab1.setTextColor(getResources().getColor(R.color.progress_one));
                tv_tab2.setTextColor(getResources().getColor(R.color.colorAccent_one));
                tv_tab3.setTextColor(getResources().getColor(R.color.colorAccent_one));

            }
        });

        ll_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_tab11.setVisibility(View.GONE);
                ll_tab22.setVisibility(View.VISIBLE);
                ll_tab33.setVisibility(View.GONE);

                ll_tab1.setBackground(getResources().getDrawable(R.drawable.unselected_tab));
                ll_tab2.setBackground(getResources().getDrawable(R.drawable.selected_tab1));
                ll_tab3.setBackground(getResources().getDrawable(R.drawable.unselected_tab));

                tv_tab1.setTextColor(getResources().getColor(R.color.colorAccent_one));
                tv_tab2.setTextColor(getResources().getColor(R.color.progress_one));
                tv_tab3.setTextColor(getResources().getColor(R.color.colorAccent_one));


            }
        });

        ll_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_tab11.setVisibility(View.GONE);
                ll_tab22.setVisibility(View.GONE);
                ll_tab33.setVisibility(View.VISIBLE);

                ll_tab1.setBackground(getResources().getDrawable(R.drawable.unselected_tab));
                ll_tab2.setBackground(getResources().getDrawable(R.drawable.unselected_tab));
                ll_tab3.setBackground(getResources().getDrawable(R.drawable.selected_tab1));

                tv_tab1.setTextColor(getResources().getColor(R.color.colorAccent_one));
                tv_tab2.setTextColor(getResources().getColor(R.color.colorAccent_one));
                tv_tab3.setTextColor(getResources().getColor(R.color.progress_one));

            }
        });
    }

    /**
     * Loads the subject's chapters and builds the chapter list. For students it also fills the
     * completed-video and quiz-attempt labels.
     */
    private void getAllChapters(){
        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // When no token is stored, the literal text "loggedOut" is sent in its place and the
        // request still goes out.
        String userToken = mPrefs.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        Call<List<SubjectSchema>> subjectSchemaListCall = api.getAllChapterBySubject(userToken, mycourseID, subjectID);

        // u_type defaults to 2 when unset. Any value other than 1 keeps a student endpoint, with 0
        // rebuilding the same call as above, and 1 switches to the teacher endpoint.
        int u_type = mPrefs.getInt("u_type", 2);
        Log.e("main u_type--t1-s0-->", "@-->" + u_type);
        if(u_type == 0) {
            subjectSchemaListCall = api.getAllChapterBySubject(userToken, mycourseID, subjectID);
        }else if(u_type == 1){
            //teacher panel
            subjectSchemaListCall = api.getAllChapterBySubject_teacher(userToken, mycourseID, subjectID);
        }

        subjectSchemaListCall.enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {
                // The list is replaced before the status is checked. A non-200 reply or a null
                // body therefore leaves it empty and does not rebind the chapter list.
                mSections = new ArrayList<>();


                if(response.code()==200) {
                    List<SubjectSchema> subjectSchemaList = response.body();
                    if(subjectSchemaList!=null) {
                        for(SubjectSchema subSchema: subjectSchemaList){
                            mSections.add(new Subject(subSchema.getId(), subSchema.getTitle(), subSchema.getThumbnail(), 0,subSchema.getVideoCount(),subSchema.getIcon(), subSchema.getSchedule_status(), subSchema.getSchedule_date(), subSchema.getCourse_title(), subSchema.getFree()));
                            // These labels are rewritten for every chapter, so the last chapter in
                            // the reply decides them. For example, with two chapters whose
                            // vdo_comp are "3" and "", the label ends up hidden.
                            if(u_type == 0) {
                                if(subSchema.getVdo_comp()!=null && !subSchema.getVdo_comp().equals("")) {
                                    tv_vdo_comp.setText(subSchema.getVdo_comp()+" Videos Completed");
                                    tv_vdo_comp.setVisibility(View.VISIBLE);
                                }else{
                                    tv_vdo_comp.setVisibility(View.GONE);
                                }

                                if(subSchema.getQuiz_att()!=null && !subSchema.getQuiz_att().equals("")) {
                                    tv_quiz_att.setText(subSchema.getQuiz_att()+" Quiz Attempted");
                                    tv_quiz_att.setVisibility(View.VISIBLE);
                                }else{
                                    tv_quiz_att.setVisibility(View.GONE);
                                }
                            }
                        }

                        // With no chapters the adapter is not built, so the list is left as it was
                        // and the screen stays open.
                        if(mSections.size()>=1) {
                            initChapterRecyclerView();

                        }
                    }
                }

                // The bar is hidden for every response, error codes included, just as onFailure
                // hides it.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Binds mSections to the chapter list and writes the topic and video counts. setHasStableIds
     * is called before setAdapter because RecyclerView rejects that change once the adapter has
     * observers.
     */
    private void initChapterRecyclerView(){

        ChapterAdapter_Lesson adapter = new ChapterAdapter_Lesson(getApplicationContext(), mSections);
        adapter.setHasStableIds(true);

        if(adapter.getItemCount()==0){
            Toast.makeText(this, "No Chapters..", Toast.LENGTH_SHORT).show();
            finish();
        }else {

            recyclerViewForChapters.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerViewForChapters.setAdapter(adapter);

            // The singular form is used only for exactly one item: 1 gives "1 Topic" and 4 gives
            // "4 Topics".
            if(adapter.getItemCount()==1){
                tv_chapter_count.setText(adapter.getItemCount()+" Topic");
            }else {
                tv_chapter_count.setText(adapter.getItemCount()+" Topics");
            }

            // The video count is read from the launching intent as a string, not from the chapter
            // reply. "1" gives "1 Video" and "7" gives "7 Videos". Without the extra, the label
            // keeps its layout text.
            if(getIntent().hasExtra("subjectVideoCount")){
                if(getIntent().getStringExtra("subjectVideoCount").equals("1")) {
                    tv_video_count.setText(getIntent().getStringExtra("subjectVideoCount") + " Video");
                }else{
                    tv_video_count.setText(getIntent().getStringExtra("subjectVideoCount") + " Videos");
                }
            }
        }
    }



    /**
     * Fetches the user's last watched video for this subject and turns it into the resume card.
     * The scalars converter returns the body as raw text, so it can be checked for an empty array
     * before it is parsed as an object.
     */
    public void getLastVideo(){
        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String userToken = mPrefs.getString("userToken", "loggedOut");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        Call<String> lastVideoCall = api.get_last_video_by_subjectID(userToken, subjectID);

        lastVideoCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    if (response.isSuccessful()) {
                        // do your processing here for the valid response
                        if (response.body() != null &&  !response.body().equals("[]")) {
                            try {
                                // getString throws when any of these keys is missing, and the card
                                // is shown only after all of them are read, so a partial object
                                // leaves the card hidden. progress uses optInt and falls back to 0
                                // when absent.
                                JSONObject jsnobject = new JSONObject(response.body().toString());
                                String title = jsnobject.getString("title");
                                String subject = jsnobject.getString("subject");
                                final String chapter = jsnobject.getString("chapter");
                                String duration = jsnobject.getString("duration");
                                final String video_type = jsnobject.getString("video_type");
                                final String video_url = jsnobject.getString("video_url");
                                final String chapter_id = jsnobject.getString("chapter_id");
                                final String lesson_id = jsnobject.getString("lesson_id");
                                int progress = jsnobject.optInt("progress");

                                tv_title.setText(title);
                                tv_subchap.setText(chapter);
                                tv_duration.setText(duration);
                                tv_type.setText(video_type);
                                tv_vdo_url.setText(video_url);
                                tv_chapter_id.setText(chapter_id);
                                tv_lesson_id.setText(lesson_id);
                                pb_last_vdo.setProgress(progress);

                                llvdo.setVisibility(View.VISIBLE);
                                tv_resume.setVisibility(View.VISIBLE);

                                // The click handler captures the parsed values, so a tap opens the
                                // player at that lesson with "resume" set. Several values are put
                                // under two key spellings (videoUrl and video_url, lessonID and
                                // lessonId, courseID and courseId, videoType and video_type), and
                                // chapterID is sent as an int parsed from the text id.
                                llvdo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getApplicationContext(), FullScreenLessonPlayerActivity.class);
                                        intent.putExtra("videoType", video_type);
                                        intent.putExtra("videoUrl", video_url);
                                        intent.putExtra("lessonID", lesson_id);
                                        intent.putExtra("chapterID", Integer.parseInt(chapter_id));
                                        intent.putExtra("title", title);
                                        intent.putExtra("courseID", mycourseID);
                                        intent.putExtra("courseId", mycourseID);
                                        intent.putExtra("chapterName", chapter);
                                        intent.putExtra("lessonId", lesson_id);
                                        intent.putExtra("video_url", video_url);
                                        intent.putExtra("video_type", video_type);
                                        intent.putExtra("resume", "resume");
                                        startActivity(intent);

                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Log.e("onEmptyResponse", "Returned empty body");
                        }


                        // do your processing here for invalid responses
                    } else {
                        // A non-2xx reply is only logged. The card keeps the hidden state set in
                        // onCreate.
                        Log.e("respisSuccessful-->","failed");
                    }
                }catch (Exception e){
                    // This catch covers errors raised by the view updates. JSON errors are handled
                    // by the inner catch and leave the card hidden.
                    Log.e("Exception-->",e.toString());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure--> ", t.toString());
                // A network failure hides the card and its label.
                llvdo.setVisibility(View.GONE);
                tv_resume.setVisibility(View.GONE);

            }
        });



    }

    /**
     * Replaces the bar's indeterminate drawable with the SpinKit MultiplePulse animation.
     */
    private void initProgressBar(){
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }



    /* OnBackPress of android revert the fragments */
    public void handleBackButton(View v) {
        // Runs the same steps as onBackPressed: the default back handling, then a show transaction
        // for a new DashFragment, then finish.
        super.onBackPressed();
        getSupportFragmentManager().beginTransaction().show(new DashFragment()).commit();
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getSupportFragmentManager().beginTransaction().show(new DashFragment()).commit();
        this.finish();
    }


    /**
     * mLesson keeps the last lesson passed in by the adapter. quizPassCount counts the quiz
     * lessons passed in over the activity's life and decides when the quiz screen opens.
     */
    LessonSchema mLesson;
    int quizPassCount = 0;
    //get Sections
    private void getAllSectionsPractice(){
        // Loads the practice sections for the subject using the same token default and u_type
        // rules as getAllChapters.
        SharedPreferences mPrefs = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String userToken = mPrefs.getString("userToken", "loggedOut");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        Call<List<SectionSchema>> practiceSectionsCall = api.getAllSections_sub_new( userToken, mycourseID, subjectID);

        int u_type = mPrefs.getInt("u_type", 2);
        Log.e("main u_type--t1-s0-->", "@-->" + u_type);
        if(u_type == 0) {
            practiceSectionsCall = api.getAllSections_sub_new( userToken, mycourseID, subjectID);
        }else if(u_type == 1){
            //teacher panel
            practiceSectionsCall = api.getAllSections_sub_new_teacher( userToken, mycourseID, subjectID);
        }

        practiceSectionsCall.enqueue(new Callback<List<SectionSchema>>() {
            @Override
            public void onResponse(Call<List<SectionSchema>> call, Response<List<SectionSchema>> response) {
                mSectionsPractice = new ArrayList<>();
                // The status is not checked here. Retrofit gives a null body for an error reply,
                // which leaves the list empty and skips the adapter.
                List<SectionSchema> sectionSchemaList = response.body();

                if(sectionSchemaList!=null) {
                    for(SectionSchema sectionSchema: sectionSchemaList){
                        // Each section takes its lessons, completion count, total duration and
                        // counter range straight from the schema, and the last argument is always
                        // an empty string.
                        mSectionsPractice.add(new Section(sectionSchema.getId(),sectionSchema.getTitle() , sectionSchema.getLessons(), sectionSchema.getCompletedLessonNumber(), sectionSchema.getTotalDuration(), sectionSchema.getLessonCounterStarts(), sectionSchema.getLessonCounterEnds(), ""));
                    }

                }
                if(mSectionsPractice.size()>=1) {
                    initSectionRecyclerView();
                }


                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SectionSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Log.e("getquiz-onFailure-->",t.toString());

            }
        });
    }

    private void initSectionRecyclerView(){
        // The adapter receives this activity as its PassLessonToActivity, whose two methods
        // follow. The meaning of the final true is set by the adapter.
        SectionAdapter_Quiz adapter = new SectionAdapter_Quiz(getApplicationContext(), mSectionsPractice, this, true);
        sectionRecyclerViewPractice.setAdapter(adapter);
        sectionRecyclerViewPractice.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }


    @Override
    public void PassLesson(LessonSchema lesson, LessonAdapter_Quiz.ViewHolder holder) {
        // Lessons of any type other than "quiz" are only stored. Only quiz lessons count toward
        // opening QuizActivity, which receives the lesson id.
        mLesson  = lesson;
        if(lesson.getLessonType().equals("quiz")){
            quizPassCount = quizPassCount+1;
            // The counter never goes back down, so the quiz screen opens only from the second
            // "quiz" PassLesson call onward. The first call only records the lesson in mLesson.
            // Later quiz calls always launch, because quizPassCount stays at 2 or more.
            if(quizPassCount >= 2) {
                Intent gotoQuizAttemptIntent = new Intent(getApplicationContext(), QuizActivity.class);
                gotoQuizAttemptIntent.putExtra("lessonId", lesson.getId());
                Log.e("lessonId-->", "@" + lesson.getId());
                startActivity(gotoQuizAttemptIntent);
            }
        }
    }

    /**
     * Saves one lesson's completion state on the server and shows a toast once a success code
     * comes back. The int is returned at once, before the request finishes, and is the same for
     * every call.
     */
    @Override
    public int ToggleLessonCompletionStatus(LessonSchema lessonSchema, boolean lessonCompletionStatus) {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String userToken = sharedPreferences.getString("userToken", "loggedOut");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // A lessonCompletionStatus of true is sent as 1 and false as 0, together with the lesson
        // id.
        Call<LessonCompletionSchema> call = api.saveCourseProgress(userToken, lessonSchema.getId(),lessonCompletionStatus?1:0 );
        call.enqueue(new Callback<LessonCompletionSchema>() {
            @Override
            public void onResponse(Call<LessonCompletionSchema> call, Response<LessonCompletionSchema> response) {
                LessonCompletionSchema lessonCompletionSchema = response.body();
                progressBar.setVisibility(View.GONE);
                // An error status saved nothing: it says nothing, as a failure does.
                if(!response.isSuccessful()){
                    return;
                }

                if(lessonCompletionStatus){
                    // The toast text follows the requested state rather than anything read from
                    // the reply body.
                    Toast.makeText(getApplicationContext(), "Marked as Completed", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(), "Marked as Incompleted", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LessonCompletionSchema> call, Throwable t) {
                // A failed request only hides the bar and shows no toast.
                progressBar.setVisibility(View.GONE);
            }
        });

        return 12;
    }




}
