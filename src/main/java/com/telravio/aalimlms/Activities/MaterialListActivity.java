/*
 * Shows one subject's study materials. It fetches sections from the server, keeps only the section
 * whose id equals the subjectID extra, and lists it through SectionAdapter. The adapter calls back
 * PassLesson when a lesson is chosen and ToggleLessonCompletionStatus when its completion state
 * changes. PassLesson stores the lesson in mLesson and switches the one screen between an HTML5 or
 * Vimeo video player, a PDF or image viewer with PRDownloader download cards, and a quiz launcher.
 * The download, pause and delete cards share down_url, dirPath, down_file_name and downloadId,
 * which PassLesson sets before the download card is used. The options spinner and the
 * download-complete receiver both read mLesson, so they return early until a lesson is chosen.
 */
package com.telravio.aalimlms.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.downloader.Status;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.card.MaterialCardView;
import com.google.android.youtube.player.YouTubePlayer;
import com.telravio.aalimlms.Adapters.LessonAdapter;
import com.telravio.aalimlms.Adapters.SectionAdapter;
import com.telravio.aalimlms.JSONSchemas.CourseSchema;
import com.telravio.aalimlms.JSONSchemas.LessonCompletionSchema;
import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.JSONSchemas.SectionSchema;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Models.CourseDetails;
import com.telravio.aalimlms.Models.MyCourse;
import com.telravio.aalimlms.Models.Section;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.Utils;
import com.telravio.aalimlms.Utils.VideoConfig;
import com.mukesh.permissions.EasyPermissions;
import com.mukesh.permissions.OnPermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements SectionAdapter.PassLessonToActivity, so the section list drives every change to the
 * lesson area through PassLesson and ToggleLessonCompletionStatus.
 */
public class MaterialListActivity extends AppCompatActivity implements SectionAdapter.PassLessonToActivity{
    private ProgressBar progressBar;
    /**
     * Rebuilt empty by getAllSections and filled only with sections whose id matches subjectID, so
     * it normally holds zero or one entry.
     */
    private ArrayList<Section>mSections=new ArrayList<>();
    private ArrayList<CourseDetails> mEachCourseDetail=new ArrayList<>();
    int courseId=0;
    /**
     * Read from the launching intent's "subjectID" extra; it stays 0 when the extra is absent. It
     * is both a request parameter and the filter applied to the returned sections.
     */
    int subjectID=0;
    private MyCourse mCourse;
    private TextView courseTitle;
    private TextView courseCompletionNumberOutOfTotal;
    private ProgressBar courseCompletionProgressBar;
    private ProgressBar progressBarForVideoPlayer;
    RecyclerView sectionRecyclerView;
    VideoView html5VideoPlayer;
    WebView vimeoWebViewPlayer;
    ImageButton fullScreenLessonBtn;
    ImageView emptyVideoScreen;
    RelativeLayout downloadAttachmentArea;
    RelativeLayout quizStuffs;
    TextView attachmentTitle;
    Button downloadAttachmentButton;
    Spinner moreButton;
    Button startQuiz;
    TextView quizTitle;
    Intent intent;

    /**
     * Holds the attachment URL of the last "other" lesson chosen; download_material reads it when
     * a download starts.
     */
    String down_url="http://techslides.com/demos/sample-videos/small.mp4";
    /**
     * Set once in init from Utils.getRootDirPath; every downloaded file path is built as dirPath +
     * "/" + down_file_name.
     */
    String dirPath="";
    /**
     * The chosen lesson's id as text, used as the prefix of down_file_name.
     */
    String less_ID="";
    /**
     * File name for the current attachment, built in PassLesson. The download card, the existence
     * checks and the delete dialog all resolve the same file from it.
     */
    String down_file_name="";
    /**
     * Written in PassLesson with the full path of an already downloaded attachment.
     */
    String path_f_name="";
    MaterialCardView mcv_down,mcv_pause,mcv_delete;
    boolean isdownVideo=false;
    TextView tv_down_progress;
    private static final String TAG = "LessonAct";
    /**
     * Id returned by PRDownloader for the latest download. The pause card, the listeners and
     * PassLesson use it to query or pause that download.
     */
    int downloadId;
    DownloadManager downloadManager;
    BroadcastReceiver broadcastReceiver;
    /**
     * Request code for storage permission requests; onRequestPermissionsResult acts only on
     * results carrying this value.
     */
    public static int REQUEST_PERMISSION=1;

    WebView pdfWebview;
    Button pdfFullscreenButton;
    FrameLayout pdfViewArea;
    LinearLayout pdfViewLayout;
    RelativeLayout pdfProgressBarLayout;
    ProgressBar pdfProgressBar;
    Button imgFullscreenButton;
    ImageView imgImageView;
    FrameLayout imgViewArea;
    LinearLayout imgViewLayout;
    RelativeLayout imgProgressBarLayout;
    ProgressBar imgProgressBar;
    /**
     * The lesson chosen last. The fullscreen buttons, the PDF reload, the download receiver and
     * the course lookup all read it, so most of those paths check it or run only after PassLesson.
     */
    LessonSchema mLesson;
    MaterialCardView mcv_down_page;
    YouTubePlayer.OnInitializedListener mOnInitializedListener;


    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.READ_SMS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Built in onCreate with a listener that starts a download on any grant.
     */
    private EasyPermissions permissions;

    /**
     * Sets up the screen in a fixed order. init must run first because getAllSections shows
     * progressBar, which init finds. The window is then forced to the full display size and
     * centred.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachlist);
        // FLAG_SECURE marks the window as secure, so the system blocks screenshots and shows it
        // blank on non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);




        // init also calls initViewElement, so the fullscreen and options listeners are set twice;
        // the second call only replaces them with equal ones.
        init();
        getAllSections();
        initViewElement();

        // On a full or partial grant the listener swaps the download card for the pause card and
        // starts download_material with the current down_url and down_file_name. A denial only
        // shows a toast.
        permissions = new EasyPermissions.Builder()
                .with(this)
                .listener(new OnPermissionListener() {
                    @Override
                    public void onAllPermissionsGranted(List<String> permissionList) {
                        Toast.makeText(MaterialListActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                        mcv_pause.setVisibility(View.VISIBLE);
                        mcv_down.setVisibility(View.GONE);
                        download_material();
                    }

                    @Override
                    public void onPermissionsGranted(List<String> permissionList) {
                        Toast.makeText(MaterialListActivity.this, "Permission granted", Toast.LENGTH_SHORT).show();
                        mcv_pause.setVisibility(View.VISIBLE);
                        mcv_down.setVisibility(View.GONE);
                        download_material();
                    }

                    @Override
                    public void onPermissionsDenied(List<String> permissionList) {
                        Toast.makeText(MaterialListActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                    }

                })
                .build();
        // Reads the display size in pixels and applies it to the window. For example, a 1080 x
        // 2340 display gives a 1080 x 2340 window with centre gravity.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        getWindow().setLayout(width, height);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        getWindow().setAttributes(params);
    }
    /**
     * Finds every view, creates the spinners, wires the fullscreen and options controls, and
     * registers the download receiver. It then prepares PRDownloader and attaches the download,
     * pause and folder cards. The views must be found before initViewElement and initProgressBar
     * use them.
     */
    private void init() {
        courseTitle=findViewById(R.id.courseTitle);
        courseCompletionNumberOutOfTotal=findViewById(R.id.courseCompletionNumberOutOfTotal);
        courseCompletionProgressBar=findViewById(R.id.courseCompletionProgressBar);
        sectionRecyclerView=findViewById(R.id.sectionRecyclerView);
        html5VideoPlayer=findViewById(R.id.html5Player);
        vimeoWebViewPlayer=findViewById(R.id.videoPlayerWebView);
        fullScreenLessonBtn=findViewById(R.id.fullScreenLesson);
        emptyVideoScreen=findViewById(R.id.emptyVideoScreen);
        downloadAttachmentArea=findViewById(R.id.downloadAttachmentArea);
        attachmentTitle=findViewById(R.id.attachmentTitle);
        downloadAttachmentButton=findViewById(R.id.downloadAttachmentButton);
        moreButton=findViewById(R.id.moreButton);
        quizTitle=findViewById(R.id.quizTitle);
        startQuiz=findViewById(R.id.startQuiz);
        quizStuffs=findViewById(R.id.quizStuffs);
        pdfViewArea = findViewById(R.id.pdfViewArea);
        pdfViewLayout = findViewById(R.id.pdfViewLayout);
        pdfWebview = findViewById(R.id.pdfWebview);
        pdfProgressBarLayout = findViewById(R.id.pdfProgressBarLayout);
        pdfFullscreenButton = findViewById(R.id.pdfFullscreenButton);
        imgViewArea = findViewById(R.id.imgViewArea);
        imgViewLayout = findViewById(R.id.imgViewLayout);
        imgImageView = findViewById(R.id.imgImageView);
        imgProgressBarLayout = findViewById(R.id.imgProgressBarLayout);
        imgFullscreenButton = findViewById(R.id.imgFullscreenButton);
        // Runs before getAllSections, which depends on progressBar being found here.
        initProgressBar();
        initViewElement();
        initBroadcastReceiver();


        tv_down_progress=findViewById(R.id.tv_down_progress);
        // Initializes PRDownloader once per activity creation with its database enabled, so paused
        // downloads can be resumed by id, and with 30-second read and connect timeouts. If the
        // root directory lookup or setup throws, the download cards are hidden.
        try {
            dirPath = Utils.getRootDirPath(getApplicationContext());
            Log.e("dirPath-->",""+dirPath);
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(true)
                    .setReadTimeout(30_000)
                    .setConnectTimeout(30_000)
                    .build();
            PRDownloader.initialize(getApplicationContext(),config);
        }catch (Exception e){
            mcv_down.setVisibility(View.GONE);
            mcv_pause.setVisibility(View.GONE);
            Log.e("Exception dirPath-->",""+"-->"+e.toString());
        }
        // Hidden until PassLesson finds a downloadable attachment. A click skips the download when
        // the target file already exists in dirPath; otherwise it goes to permission_fn.
        mcv_down=findViewById(R.id.mcv_down);
        mcv_down.setVisibility(View.GONE);
        mcv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The check uses the name set by the last chosen lesson. Before any lesson,
                    // down_file_name is empty and the path points at the directory itself.
                    File downloadedFile = new File(dirPath + "/" + down_file_name);
                    if (downloadedFile.exists()) {
                        Toast.makeText(MaterialListActivity.this, "Already Downloaded..", Toast.LENGTH_SHORT).show();
                    } else {
                        permission_fn();
                    }
                }   catch (Exception e){
                    Log.e("Exc filecheck-->",""+e.toString());
                }
            }
        });
        // The pause card acts only while the tracked download is RUNNING. It then pauses it by id
        // and swaps back to the download card, so the next download click resumes or restarts
        // through download_material.
        mcv_pause=findViewById(R.id.mcv_pause);
        mcv_pause.setVisibility(View.GONE);
        mcv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PRDownloader.getStatus(downloadId) == Status.RUNNING) {
                    PRDownloader.pause(downloadId);
                    mcv_down.setVisibility(View.VISIBLE);
                    mcv_pause.setVisibility(View.GONE);
                    Log.e("downloadId paused-->",""+downloadId);
                }
            }
        });
        mcv_delete=findViewById(R.id.mcv_delete);
        mcv_delete.setVisibility(View.GONE);

        // Opens DownLoadListActivity, the list of stored downloads; it works regardless of the
        // chosen lesson.
        mcv_down_page=findViewById(R.id.mcv_down_page);
        mcv_down_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolder();
            }
        });



    }
    /**
     * Starts or resumes a PRDownloader request for down_url into dirPath/down_file_name and stores
     * the returned id in downloadId. The listeners switch the download and pause cards as the
     * state changes, and a finished file turns the download card green and shows the delete card.
     * The listeners read the downloadId field, so they see the id of the latest request.
     */
    private void download_material() {
        downloadId = PRDownloader.download(down_url,dirPath,down_file_name).build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // A request whose status is already COMPLETED is paused at once and marked
                        // as downloaded. The "Download Started" toast below still follows in every
                        // case.
                        if(PRDownloader.getStatus(downloadId)==Status.COMPLETED){
                            Toast.makeText(MaterialListActivity.this, "Already downloaded..", Toast.LENGTH_SHORT).show();
                            PRDownloader.pause(downloadId);
                            mcv_down.setCardBackgroundColor(getResources().getColor(R.color.green));
                            mcv_delete.setVisibility(View.VISIBLE);
                        }
                        // Shown for both fresh starts and resumes, because one listener covers
                        // both events.
                        Toast.makeText(MaterialListActivity.this, "Download Started..", Toast.LENGTH_LONG).show();
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        mcv_down.setVisibility(View.VISIBLE);
                        mcv_pause.setVisibility(View.GONE);
                        Toast.makeText(MaterialListActivity.this, "Download paused.", Toast.LENGTH_SHORT).show();
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        mcv_down.setVisibility(View.VISIBLE);
                        mcv_pause.setVisibility(View.GONE);
                        Toast.makeText(MaterialListActivity.this, "Download paused.", Toast.LENGTH_SHORT).show();
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        try {
                            Log.e("currentBytes-->",""+"-->"+progress.currentBytes);
                            Log.e("totalBytes-->",""+"-->"+progress.totalBytes);
                            mcv_pause.setVisibility(View.VISIBLE);
                            mcv_down.setVisibility(View.GONE);
                            tv_down_progress.setText(""+Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        mcv_down.setVisibility(View.VISIBLE);
                        mcv_pause.setVisibility(View.GONE);
                        Log.e("onDownloadComplete-->","DownloadComplete------------------------------");
                        Toast.makeText(MaterialListActivity.this, "Download Completed..", Toast.LENGTH_SHORT).show();
                        mcv_down.setCardBackgroundColor(getResources().getColor(R.color.green));
                        mcv_delete.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("down_onError-->",""+error.getServerErrorMessage());
                        mcv_down.setVisibility(View.VISIBLE);
                        mcv_pause.setVisibility(View.GONE);
                        // cancelAll cancels every PRDownloader request, not only the one that
                        // failed.
                        PRDownloader.cancelAll();

                    }
                });

        Log.e("downloadId start-->",""+downloadId);
    }
    /**
     * If the system says to explain READ_EXTERNAL_STORAGE, it shows a dialog whose OK button
     * requests WRITE_EXTERNAL_STORAGE; the answer arrives in onRequestPermissionsResult. If no
     * explanation is needed, it starts the download directly.
     */
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission Needed")
                    .setMessage("Permission is needed to access files storage...")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MaterialListActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            download_material();
        }
    }
    /**
     * Picks the permission path before a download. When WRITE_EXTERNAL_STORAGE is already granted
     * and no rationale is due, it requests it again, and the grant reaches
     * onRequestPermissionsResult, which starts the download. When it is granted but a rationale is
     * due, nothing happens. When it is not granted, requestStoragePermission decides.
     */
    private void permission_fn() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION);
            }
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Only the first entry of grantResults is checked. An empty array, which means the request was
     * interrupted, counts as a refusal and shows the reminder toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                download_material();
            } else {
                Toast.makeText(this,"Please allow the Permission", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Launched from the downloads page card set in init.
     */
    public void openFolder() {
        startActivity(new Intent(getApplicationContext(),DownLoadListActivity.class));
    }
    /**
     * Fetches the sections for the stored course and the intent's subject, with the endpoint
     * chosen by user type. It keeps only the section whose id equals subjectID and shows it in the
     * list. With no match, the player area is replaced by the quiz panel showing "No Materials at
     * the moment". The spinner is hidden on every exit path.
     */
    private void getAllSections() {
        progressBar.setVisibility(View.VISIBLE);
        mSections=new ArrayList<Section>();
        SharedPreferences sharedPref=getSharedPreferences(Helpers.SHARED_PREF,MODE_PRIVATE);
        // "loggedOut" is sent as the token when none is saved, so the server decides how to answer
        // it.
        String userToken=sharedPref.getString("userToken","loggedOut");

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api=retrofit.create(Api.class);
        // The course id comes from a separate preferences file; 0 is sent when it is missing.
        int mycourseID=getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE).getInt("mycourseID", 0);
        intent = getIntent();
        if(intent.hasExtra("subjectID")) {
            subjectID=intent.getIntExtra("subjectID",0);
        }
        // Defaults to the student endpoint, so any stored type other than 0 or 1, including the
        // default 2, keeps this call.
        Call<List<SectionSchema>> call=api.getAllSections_attach(userToken,mycourseID,subjectID);

        // u_type 1 switches to the teacher endpoint. For example, a stored 1 calls
        // getAllSections_attach_teacher with the same token, course id and subject id.
        int UserType=sharedPref.getInt("u_type",2);
        Log.e("main u_type--t1-s0-->","@-->"+UserType);
        if(UserType==0){
            call=api.getAllSections_attach(userToken,mycourseID,subjectID);
        }else if(UserType==1){
            call=api.getAllSections_attach_teacher(userToken,mycourseID,subjectID);
        }
        call.enqueue(new Callback<List<SectionSchema>>() {
            @Override
            public void onResponse(Call<List<SectionSchema>> call, Response<List<SectionSchema>> response) {
                List<SectionSchema> mIncomingSections=response.body();
                // An error status has no body: it ends as a failure does.
                if(!response.isSuccessful()||mIncomingSections==null){
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // Sections whose id differs from subjectID are dropped. The last Section argument
                // is always an empty string here.
                for(SectionSchema eachSection:mIncomingSections){
                    if(subjectID==eachSection.getId()){
                        mSections.add(new Section(eachSection.getId(),
                                eachSection.getTitle(),
                                eachSection.getLessons(),
                                eachSection.getCompletedLessonNumber(),
                                eachSection.getTotalDuration(),
                                eachSection.getLessonCounterStarts(),
                                eachSection.getLessonCounterEnds(),
                                ""));
                    }
                }
                // Any match builds a fresh SectionAdapter over mSections; repeated calls replace
                // the adapter.
                if (mSections.size() >= 1) {
                    initSectionRecyclerView();
                } else {
                    downloadAttachmentArea.setVisibility(View.GONE);
                    progressBarForVideoPlayer.setVisibility(View.GONE);
                    emptyVideoScreen.setVisibility(View.GONE);
                    html5VideoPlayer.setVisibility(View.GONE);
                    quizStuffs.setVisibility(View.VISIBLE);
                    startQuiz.setText("No Materials at the moment");
                }
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<SectionSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e("attach-onFailure-->",t.toString());
            }
        });

    }

    /**
     * The same Circle drawable is shared by the main and PDF spinners. The video spinner uses its
     * own Wave drawable.
     */
    private void initProgressBar() {
        progressBar=findViewById(R.id.progressBar);
        Circle circle=new Circle();
        progressBar.setIndeterminateDrawable(circle);

        progressBarForVideoPlayer=findViewById(R.id.loadingVideoPlayer);
        progressBarForVideoPlayer.setIndeterminateDrawable(new Wave());

        pdfProgressBar = findViewById(R.id.pdfProgressBar);
        pdfProgressBar.setIndeterminateDrawable(circle);
    }

    /**
     * The adapter gets this activity as its callback target, which is how PassLesson and
     * ToggleLessonCompletionStatus are reached. The last argument is passed as true.
     */
    private void initSectionRecyclerView() {
        SectionAdapter adapter=new SectionAdapter(getApplicationContext(),mSections,this,true);
        sectionRecyclerView.setAdapter(adapter);
        sectionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }
    /**
     * Takes a View so it can serve as a click handler; it runs the default back behaviour, which
     * finishes the activity.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Called by the adapter for each lesson chosen. It sets mLesson and the title, hides the image
     * area, and then configures the lesson area by lesson type. Because views are only hidden or
     * shown, a branch leaves alone any view it does not touch, so the visible state depends on the
     * lessons chosen before.
     */
    @Override
    public void PassLesson(LessonSchema eachLesson, LessonAdapter.ViewHolder holder) {
        mLesson = eachLesson;
        courseTitle.setText(eachLesson.getTitle());
        imgViewArea.setVisibility(View.GONE);
            // Only the "video", "other" and "quiz" lesson types change the player area. Any other
            // type just updates the title; the image area, drawn over the rest, shows only for
            // "other" image lessons.
            if(eachLesson.getLessonType().equals("video")){
                fullScreenLessonBtn.setVisibility(View.VISIBLE);
                downloadAttachmentArea.setVisibility(View.GONE);
                // Video type "h" with a non-empty URL plays in the VideoView; type "v" with a
                // non-empty URL plays in the Vimeo WebView. Any other combination, including an
                // empty URL, shows the empty-screen image.
                if(eachLesson.getVideoType().equals("h")&&!eachLesson.getVideoUrl().equals(""))
                {
                    playHTML5Video(eachLesson.getVideoUrl());
                }
                else if (eachLesson.getVideoType().equals("v")&&!eachLesson.getVideoUrl().equals("")) {

                    playVimeoOnWebView(eachLesson.getVideoUrl());
                }
                else {
                    fullScreenLessonBtn.setVisibility(View.GONE);
                    Log.e("else error-->","Proper Video URL is Missing");
                    html5VideoPlayer.setVisibility(View.GONE);
                    quizStuffs.setVisibility(View.GONE);
                    vimeoWebViewPlayer.setVisibility(View.GONE);
                    emptyVideoScreen.setVisibility(View.VISIBLE);
                }
            }
            else if(eachLesson.getLessonType().equals("other")){


                // Attachment lessons reset the delete card and the white download card first, so
                // state from the previous lesson does not carry over before the file check below.
                Log.e("Download_url() pass1-->",""+eachLesson.getVideoUrl());
                mcv_delete.setVisibility(View.GONE);
                mcv_down.setCardBackgroundColor(getResources().getColor(R.color.white));
                // Prefixing the file name with the id keeps lessons with equal titles in separate
                // files.
                less_ID=""+eachLesson.getId();

                try {
                    // The attachment URL replaces whatever a previous lesson left in down_url.
                    down_url=""+eachLesson.getAttachmentUrl();
                    Log.e("down_url--pass2 >",""+down_url);
                    if(down_url!=null) {
                        if(!down_url.equals("")) {
                            mcv_down.setVisibility(View.VISIBLE);
                            downloadAttachmentArea.setVisibility(View.VISIBLE);
                            mcv_pause.setVisibility(View.GONE);
                            // Every attachment is saved with a .pdf extension, whatever its type.
                            // For example, lesson 42 titled " Algebra Notes " becomes "42Algebra
                            // Notes.pdf".
                            down_file_name = less_ID + eachLesson.getTitle().trim() + ".pdf";
                            Log.e("down_file_name()-->", "" + down_file_name);
                            // "nill" is the server's marker for a lesson without a downloadable
                            // file, so the download controls and the attachment row are hidden.
                            if(down_url.equals("nill")){
                                mcv_down.setVisibility(View.GONE);
                                mcv_pause.setVisibility(View.GONE);
                                downloadAttachmentArea.setVisibility(View.GONE);
                            }
                        }else {
                            mcv_down.setVisibility(View.GONE);
                            mcv_pause.setVisibility(View.GONE);
                            downloadAttachmentArea.setVisibility(View.GONE);
                        }
                        // A download still running for the previous lesson is paused when another
                        // attachment lesson is chosen, because the cards now point at a different
                        // file.
                        if (PRDownloader.getStatus(downloadId) == Status.RUNNING){
                            PRDownloader.pause(downloadId);
                        }
                    }
                } catch (Exception e1) {
                    Log.e("down_url--Exception>",""+e1.toString());
                }
                try {
                    // Whether this file exists decides the green card and the delete button. The
                    // delete listener is attached for this lesson's file either way, so the card
                    // shown after a download deletes that file.
                    final File myFile = new File(dirPath+ "/" +down_file_name);
                    if(myFile.exists()){
                        mcv_down.setCardBackgroundColor(getResources().getColor(R.color.green));
                        mcv_delete.setVisibility(View.VISIBLE);
                    }
                        mcv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog dialog=new AlertDialog.Builder(MaterialListActivity.this).create();
                                dialog.setTitle("ALERT !!");
                                dialog.setMessage("Are you sure to delete the material :\n\n"+eachLesson.getTitle().trim() + ".pdf  ?");
                                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            // Deletes through the canonical path first. If the
                                            // file is still there, it also tries the app-private
                                            // files directory under the same name; the toast and
                                            // card reset follow either way.
                                            myFile.getCanonicalFile().delete();
                                            if (myFile.exists()) {
                                                getApplicationContext().deleteFile(myFile.getName());
                                            }
                                            Toast.makeText(MaterialListActivity.this, "deleted..", Toast.LENGTH_SHORT).show();
                                            mcv_delete.setVisibility(View.GONE);
                                            mcv_down.setCardBackgroundColor(getResources().getColor(R.color.white));
                                        } catch (Exception e) {
                                            Log.e("Exce-->", e.toString());
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        });
                } catch (Exception e1) {
                    Log.e("Exc filecheck-->",""+e1.toString());
                }




                html5VideoPlayer.setVisibility(View.GONE);
                emptyVideoScreen.setVisibility(View.GONE);
                vimeoWebViewPlayer.setVisibility(View.GONE);
                quizStuffs.setVisibility(View.GONE);


                // "img" attachments are loaded as a bitmap into the image view, and their
                // fullscreen button passes the URL to FullScreenImgActivity. Every other type is
                // shown through the PDF web viewer.
                if (eachLesson.getAttachmentType().equals("img")) {
                    fullScreenLessonBtn.setVisibility(View.GONE);
                    pdfViewArea.setVisibility(View.INVISIBLE);
                    imgViewArea.setVisibility(View.VISIBLE);

                    Glide.with(MaterialListActivity.this)
                            .asBitmap()
                            .load(eachLesson.getAttachmentUrl())
                            .into(imgImageView);

                    // The click reads mLesson when it happens, not the lesson captured now; both
                    // are the same until another lesson is chosen.
                    imgFullscreenButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getApplicationContext(), FullScreenImgActivity.class).putExtra("url", mLesson.getAttachmentUrl()+""));
                        }
                    });
                } else {
                    imgViewArea.setVisibility(View.INVISIBLE);
                    pdfViewArea.setVisibility(View.VISIBLE);
                    // The embedded document viewer needs JavaScript to render.
                    pdfWebview.getSettings().setJavaScriptEnabled(true);

                    // Hides the PDF layout behind its progress bar until a page load finishes at
                    // least three whole seconds after the client was created. Earlier finishes
                    // trigger another load of the viewer URL, while startTime stays fixed.
                    class PdfWebviewClient extends WebViewClient {
                        long startTime;
                        /**
                         * The constructor hides the fullscreen lesson button and shows the loading
                         * layout, so each new client restarts the loading state.
                         */
                        public PdfWebviewClient() {
                            fullScreenLessonBtn.setVisibility(View.GONE);
                            pdfViewLayout.setVisibility(View.GONE);
                            pdfProgressBarLayout.setVisibility(View.VISIBLE);

                            startTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            // Reload the viewer when the page finished within three seconds of the client's creation
                            long currentTime = System.currentTimeMillis();
                            // Integer division truncates to whole seconds. For example, a finish
                            // 2,999 ms after creation gives 2 and reloads, while one at 3,000 ms
                            // gives 3 and shows the document.
                            long diffSeconds = (currentTime-startTime)/1000L;
                            if(diffSeconds<3) {
                                // This reloads the viewer URL that the loadUrl below first loads.
                                pdfWebview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mLesson.getAttachmentUrl()));

                            }
                            else {
                                pdfProgressBarLayout.setVisibility(View.GONE);
                                pdfViewLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // A new client is attached for each PDF lesson, so the three-second window
                    // restarts from this selection.
                    pdfWebview.setWebViewClient(new PdfWebviewClient());
                    // The attachment URL is percent-encoded so it can be passed as one query
                    // parameter of the viewer URL.
                    pdfWebview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mLesson.getAttachmentUrl()));

                    // The fullscreen activity receives the viewer URL for display and the raw
                    // attachment URL for downloading.
                    pdfFullscreenButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(MaterialListActivity.this, FullScreenPdfActivity.class)
                                    .putExtra("url","https://docs.google.com/gview?embedded=true&url=" + Uri.encode(mLesson.getAttachmentUrl()))
                                    .putExtra("download_url",mLesson.getAttachmentUrl())
                            );
                        }
                    });
                }





                // When this lesson's file is already downloaded, its full path is recorded in
                // path_f_name. A new empty temporary file is also created in the cache directory
                // each time, and its handle is not kept.
                try {
                    File downloadedFile = new File(dirPath + "/" + down_file_name);
                    if (downloadedFile.exists()) {
                        String strPath = dirPath + "/" + down_file_name;
                        File.createTempFile("material", "extension", getApplicationContext().getCacheDir());
                        File myFile = new File(strPath);
                        path_f_name=myFile.getPath();
                        Log.e("path_f_name in htm-->",""+path_f_name);
                        Log.e("down opening in htm-->",myFile.getPath() );
                    }
                }   catch (Exception e){
                    Log.e("Exc filecheck htm-->",""+e.toString());
                }
            }
         else  if(eachLesson.getLessonType().equals("quiz")){
                // The quiz branch hides the HTML5 player, the attachment row and the PDF area and
                // shows the quiz panel. The video spinner is shown and hidden within this same
                // call.
                progressBarForVideoPlayer.setVisibility(View.VISIBLE);
                fullScreenLessonBtn.setVisibility(View.GONE);
                html5VideoPlayer.setVisibility(View.GONE);
                downloadAttachmentArea.setVisibility(View.GONE);
                pdfViewArea.setVisibility(View.GONE);
                quizStuffs.setVisibility(View.VISIBLE);
                quizTitle.setText(eachLesson.getTitle());
                // The listener captures this lesson, so Start always opens QuizActivity with the
                // id of the quiz chosen last.
                startQuiz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(MaterialListActivity.this, QuizActivity.class);
                        intent.putExtra("lessonId",eachLesson.getId());
                        startActivity(intent);
                    }
                });
                progressBarForVideoPlayer.setVisibility(View.GONE);
          }

    }

    /**
     * Sends the lesson's completion state as 1 or 0 and, on success, shows the server's totals.
     * For example, a reply with 3 completed of 10 lessons shows "3/10 Lessons are completed  in
     * total" and sets the bar to the returned course progress. The method returns immediately with
     * a fixed value, before the request completes.
     */
    @Override
    public int ToggleLessonCompletionStatus(LessonSchema eachLesson, boolean completedValue) {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences sharedPref=getSharedPreferences(Helpers.SHARED_PREF,MODE_PRIVATE);
        String userToken=sharedPref.getString("userToken","loggedOut");

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api=retrofit.create(Api.class);

        // The completion flag goes to the server as an integer: true becomes 1 and false becomes
        // 0.
        Call<LessonCompletionSchema> call=api.saveCourseProgress(userToken,eachLesson.getId(),completedValue?1:0);
        call.enqueue(new Callback<LessonCompletionSchema>() {
            @Override
            public void onResponse(Call<LessonCompletionSchema> call, Response<LessonCompletionSchema> response) {
                LessonCompletionSchema incomingObject=response.body();
                // A failed status or an empty body leaves the counters unchanged and only shows
                // the error toast.
                if(!response.isSuccessful()||incomingObject==null){
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MaterialListActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                    return;
                }
                courseCompletionNumberOutOfTotal.setText(incomingObject.getNumberOfCompletedLessons()+"/"+incomingObject.getNumberOfLessons()+" Lessons are completed  in total");
                courseCompletionProgressBar.setProgress(incomingObject.getCourseProgress());
                progressBar.setVisibility(View.GONE);
                if(completedValue){
                    Toast.makeText(MaterialListActivity.this, "Marked as Completed", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(MaterialListActivity.this, "Marked as Incompleted", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<LessonCompletionSchema> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MaterialListActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
            }
        });

        return 12;
    }

    /**
     * Hides the other lesson views and plays the URL in the VideoView with a media controller.
     * start() is called right after setVideoPath, and VideoView holds it until the player is
     * prepared. The loading spinner is hidden once the video size is known, rendering starts, or
     * buffering ends.
     */
    private void playHTML5Video(String url) {
        pdfViewArea.setVisibility(View.GONE);
        downloadAttachmentArea.setVisibility(View.GONE);
        progressBarForVideoPlayer.setVisibility(View.VISIBLE);
        emptyVideoScreen.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.VISIBLE);
        quizStuffs.setVisibility(View.GONE);
        // After preparation a size-change listener is added. On each size report it attaches a new
        // controller anchored to the player and hides the spinner.
        html5VideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        MediaController mc = new MediaController(MaterialListActivity.this);
                        html5VideoPlayer.setMediaController(mc);
                        mc.setAnchorView(html5VideoPlayer);
                        progressBarForVideoPlayer.setVisibility(View.GONE);
                    }
                });
            }
        });

        html5VideoPlayer.setVideoPath(url);

        MediaController mc = new MediaController(MaterialListActivity.this);
        html5VideoPlayer.setMediaController(mc);
        mc.setAnchorView(html5VideoPlayer);
        html5VideoPlayer.start();

        // Buffering start shows the spinner, and buffering end or the first rendered frame hides
        // it. Returning true marks these events handled; other info codes return false.
        MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {

                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        progressBarForVideoPlayer.setVisibility(View.VISIBLE);
                        return true;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        progressBarForVideoPlayer.setVisibility(View.GONE);
                        return true;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        progressBarForVideoPlayer.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        };
        html5VideoPlayer.setOnInfoListener(onInfoListener);
    }

    /**
     * Plays a Vimeo video in the WebView using the id extracted by VideoConfig. The player URL
     * asks for autoplay without title, byline or portrait, and the player needs JavaScript and DOM
     * storage enabled.
     */
    private void playVimeoOnWebView(String videoUrl) {
        pdfViewArea.setVisibility(View.GONE);
        html5VideoPlayer.setVisibility(View.GONE);
        String vimeoId=VideoConfig.extractVimeoId(videoUrl);
        vimeoWebViewPlayer.setVisibility(View.VISIBLE);
        vimeoWebViewPlayer.getSettings().setJavaScriptEnabled(true);
        vimeoWebViewPlayer.getSettings().setDomStorageEnabled(true);
        vimeoWebViewPlayer.loadUrl("https://player.vimeo.com/video/"+vimeoId+"?player_id=player&title=0&byline=0&portrait=0&autoplay=1&api=1");
    }
    /**
     * Opens FullScreenLessonPlayerActivity with the lesson's video type, URL, id as text and
     * course id. It is reached from fullScreenLessonBtn, which PassLesson shows only for playable
     * video lessons.
     */
    public void fullScreenTheLesson(LessonSchema eachLesson) {
        Intent intent=new Intent(MaterialListActivity.this,FullScreenLessonPlayerActivity.class);
        intent.putExtra("videoType",eachLesson.getVideoType());
        intent.putExtra("videoUrl",eachLesson.getVideoUrl());
        intent.putExtra("lessonID",""+eachLesson.getId());
        intent.putExtra("courseId",eachLesson.getCourseId());
        startActivity(intent);

    }

    /**
     * Takes a View so it can act as a click handler. It queues mLesson's attachment URL with the
     * system DownloadManager, whose completion broadcast reaches the receiver from
     * initBroadcastReceiver.
     */
    public void downloadAttachemt(View view) {
        downloadManager =(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(mLesson.getAttachmentUrl()));
        downloadManager.enqueue(request);
    }

    /**
     * Creates the receiver that announces a finished system download with the current lesson title
     * and then opens the system downloads screen.
     */
    private void initBroadcastReceiver() {
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Nothing was downloaded from here before a lesson is chosen.
                if(mLesson==null){
                    return;
                }
                Toast.makeText(context,mLesson.getTitle()+" Downloaded Successfully", Toast.LENGTH_SHORT).show();
                Intent openDownloadIntent=new Intent();
                openDownloadIntent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                startActivity(openDownloadIntent);
            }
        };
        // The receiver reacts to every DownloadManager completion broadcast, not only downloads
        // started here. It reads mLesson, the lesson chosen last (the list opens the first free one).
        // It is unregistered in onDestroy.
        registerReceiver(broadcastReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Unregisters the receiver that init registered, keeping one registration per activity
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
    /**
     * The fullscreen button passes the current mLesson, so it opens whichever video lesson was
     * chosen last.
     */
    private void initViewElement() {
        fullScreenLessonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullScreenTheLesson(mLesson);
            }
        });
        initMoreOptionButton();
    }

    /**
     * Fills the options spinner from R.array.lesson_options. ArrayAdapter returns the position as
     * the item id, so position 1 asks for course details and 2 for sharing. Position 0, which a
     * spinner also reports when it is first set up, does nothing.
     */
    private void initMoreOptionButton() {
        ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(this,R.array.lesson_options,android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        moreButton.setAdapter(adapter);

        moreButton.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if(adapterView.getItemIdAtPosition(position)==1){
                    getCourseObjectById("details");
                }else if(adapterView.getItemIdAtPosition(position)==2){
                    getCourseObjectById("share");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the course of mLesson and either opens its details or shares its link, depending on
     * intention. Any other intention string only hides the spinner. Empty or failed responses hide
     * the spinner and do nothing else.
     */
    private void getCourseObjectById(String intention) {
        // Before any lesson is chosen there is no course to look up.
        if(mLesson==null){
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api=retrofit.create(Api.class);

        // The course is looked up from the chosen lesson; the list opens the first free one.
        Call<CourseSchema> call=api.getCourseObject(mLesson.getCourseId());
        call.enqueue(new Callback<CourseSchema>() {
            @Override
            public void onResponse(Call<CourseSchema> call, Response<CourseSchema> response) {
                CourseSchema incomingCourse=response.body();
                if(!response.isSuccessful()||incomingCourse==null){
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // Copies the schema into a Course model so the details screen can receive it as an
                // intent extra.
                Course course=new Course(incomingCourse.getId(),incomingCourse.getTitle(),incomingCourse.getThumbnail(),incomingCourse.getPrice(),incomingCourse.getInstructorName(),incomingCourse.getRating(),incomingCourse.getNumberOfRatings(),incomingCourse.getTotalEnrollment(),incomingCourse.getShareableLink(),incomingCourse.getCourseOverviewProvider(),incomingCourse.getCourseOverviewUrl());

                if(intention.equals("details")){
                    switchToCourseDetailsActivity(course);
                }else if(intention.equals("share")){
                    shareThisCourse(course.getTitle(),course.getShareableLink());
                }
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<CourseSchema> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Sends the course title as the subject and its link as the text through the system chooser.
     */
    private void shareThisCourse(String title, String shareableLink) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,title);
        intent.putExtra(Intent.EXTRA_TEXT,shareableLink);
        startActivity(Intent.createChooser(intent, "Share using"));
    }
    /**
     * The Course is passed under "Course"; this putExtra compiles only because Course is
     * Parcelable or Serializable.
     */
    private void switchToCourseDetailsActivity(Course course) {
        Intent intent = new Intent(this,CourseDetailsActivity.class);
        intent.putExtra("Course",course);
        startActivity(intent);
    }
}
