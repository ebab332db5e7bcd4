/*
 * Robolectric tests of one conversation screen. The screen is opened with the same three extras a
 * chat-list row sends, loads the thread's messages from the backend, and lays the user's own
 * messages to the right and the partner's to the left. Sending posts the typed text, adds it to
 * the list and clears the input.
 */
package com.telravio.aalimlms.chatRoom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTestActivityTest extends ServerTest {

    /** As a row of the chat list opens it. */
    static ChatTestActivity open(String msgTc, String senderId, String senderName) {
        Intent intent = new Intent(context(), ChatTestActivity.class).putExtra("msg_tc", msgTc)
                .putExtra("sender_id", senderId).putExtra("sender_name", senderName);
        return Robolectric.buildActivity(ChatTestActivity.class, intent).setup().get();
    }

    static String message(RecyclerView recycler, int i) {
        // i indexes the RecyclerView's laid-out child views, not adapter positions. It matches the
        // message order only while every message is on screen.
        return ((TextView) recycler.getChildAt(i).findViewById(R.id.chatmessage)).getText().toString();
    }

    static void send(ChatTestActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_msg)).setText(text);
        activity.findViewById(R.id.fab_send).performClick();
    }

    @Test
    public void conversationShowsOwnMessagesOnTheRight() {
        signIn(1, "tok-ayesha-0001", 1);
        ChatTestActivity activity = open("mtc-1-3", "3", "Fathima Noor");
        assertEquals("Fathima Noor", ((TextView) activity.findViewById(R.id.sendUserName)).getText().toString());
        RecyclerView recycler = activity.findViewById(R.id.recyclerchatroom);
        waitFor(() -> recycler.getChildCount() == 2);
        View mine = recycler.getChildAt(0).findViewById(R.id.chatmessage);
        View theirs = recycler.getChildAt(1).findViewById(R.id.chatmessage);
        assertEquals("I have a doubt in Real Numbers.", ((TextView) mine).getText().toString());
        // Alignment is read from the message view's LinearLayout.LayoutParams, so the row layout
        // must keep the text inside a LinearLayout or this cast fails.
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) mine.getLayoutParams()).gravity);
        assertEquals(Gravity.LEFT, ((LinearLayout.LayoutParams) theirs.getLayoutParams()).gravity);
        TextView read = recycler.getChildAt(0).findViewById(R.id.read_status);
        // The read mark shows on the user's own message. The backend's sendMessage sets
        // read_status "1" on a person's messages when the other side replies.
        assertEquals("Read", read.getText().toString());
        assertEquals(View.VISIBLE, read.getVisibility());
    }

    @Test
    public void sentMessageReachesThePartnerAndShows() {
        signIn(1, "tok-ayesha-0001", 1);
        ChatTestActivity activity = open("mtc-1-3", "3", "Fathima Noor");
        RecyclerView recycler = activity.findViewById(R.id.recyclerchatroom);
        waitFor(() -> recycler.getChildCount() == 2);
        // The empty send comes first. The count later rising from 2 to exactly 3, and the stored
        // thread holding 3 messages, show that it added nothing.
        send(activity, "");
        send(activity, "Thank you, here it is.");
        // Polled on the adapter's item count, which follows the data even before the new row is
        // laid out.
        waitFor(() -> recycler.getAdapter().getItemCount() == 3);
        // The conversation is the first stored thread. The new message is appended last, with
        // sender 1, the signed-in user.
        JsonArray msgs = LmsServer.records("threads").get(0).getAsJsonObject().getAsJsonArray("messages");
        assertEquals(3, msgs.size());
        assertEquals(1, msgs.get(2).getAsJsonObject().get("sender").getAsInt());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_msg)).getText().toString());
    }
}
