/*
 * Robolectric test of the user picker. Choosing a user who shares no thread with the signed-in
 * user opens the conversation with an empty thread code. The first message sent there makes the
 * backend create the thread for the two users.
 */
package com.telravio.aalimlms.chatuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.backend.LmsServer;
import com.telravio.aalimlms.chatRoom.ChatTestActivity;


import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatUserActivityTest extends ServerTest {

    @Test
    public void pickingAUserStartsANewThread() {
        signIn(1, "tok-ayesha-0001", 1);
        ChatUserActivity users = Robolectric.buildActivity(ChatUserActivity.class).setup().get();
        RecyclerView list = users.findViewById(R.id.recycler);
        // The users handler returns every stored user in stored order, three here, and the picked
        // row is the second.
        waitFor(() -> list.getChildCount() == 3);
        View bilal = list.getChildAt(1);
        assertEquals("Bilal Khan", ((TextView) bilal.findViewById(R.id.name)).getText().toString());
        bilal.performClick();
        Intent intent = shadowOf(users).getNextStartedActivity();
        // An empty msg_tc means there is no thread yet. The same intent is then used as-is to
        // build the conversation screen.
        assertEquals("", intent.getStringExtra("msg_tc"));
        assertEquals("2", intent.getStringExtra("sender_id"));

        ChatTestActivity chat = Robolectric.buildActivity(ChatTestActivity.class, intent).setup().get();
        RecyclerView recycler = chat.findViewById(R.id.recyclerchatroom);
        ((EditText) chat.findViewById(R.id.et_msg)).setText("Salaam Bilal");
        chat.findViewById(R.id.fab_send).performClick();
        waitFor(() -> recycler.getChildCount() == 1);
        assertEquals("Salaam Bilal", ((TextView) recycler.getChildAt(0).findViewById(R.id.chatmessage)).getText().toString());
        // The new thread is appended after the seeded one. sendMessage stores its users as sender
        // then receiver, which gives [1,2].
        JsonObject thread = LmsServer.records("threads").get(1).getAsJsonObject();
        assertEquals("[1,2]", thread.get("users").toString());
    }
}
