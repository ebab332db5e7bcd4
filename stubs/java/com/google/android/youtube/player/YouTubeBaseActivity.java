// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (com.google.android.youtube.player),
// a service not rebuilt here. LessonActivity and FullScreenLessonPlayerActivity extend it and use only
// plain android.app.Activity members, so it is a plain framework Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
