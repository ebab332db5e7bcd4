/*
 * Robolectric tests of the chat thread list, which loads the signed-in user's threads from the
 * backend. A row opens the conversation with extras naming the thread and the other person, and
 * the new-chat button opens the user picker. A pull-to-refresh reloads the list or, when offline,
 * only stops the spinner. The pull is driven through PlanListActivityTest.pull.
 */
package com.telravio.aalimlms.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.chatRoom.ChatTestActivity;
import com.telravio.aalimlms.chatuser.ChatUserActivity;
import com.telravio.aalimlms.plan.PlanListActivityTest;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChatHomeActivityTest extends ServerTest {

    /** On a device Picasso's library manifest registers this provider (its context); Robolectric installs none. */
    @Before
    public void picassoProvider() {
    }

    @Test
    public void threadsShowAndOpenTheConversation() {
        signIn(1, "tok-ayesha-0001", 1);
        ChatHomeActivity activity = Robolectric.buildActivity(ChatHomeActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The backend's message-list handler gives one entry per thread the user belongs to, and
        // exactly one is expected here.
        waitFor(() -> recycler.getChildCount() == 1);
        View row = recycler.getChildAt(0);
        assertEquals("Fathima Noor", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatTestActivity.class.getName(), chat.getComponent().getClassName());
        // The thread code and the other person's id and name become the conversation's extras. The
        // id is a string because the backend's person() sends every id through String.valueOf.
        assertEquals("mtc-1-3", chat.getStringExtra("msg_tc"));
        assertEquals("3", chat.getStringExtra("sender_id"));
        assertEquals("Fathima Noor", chat.getStringExtra("sender_name"));

        activity.findViewById(R.id.fab_new).performClick();
        assertEquals(ChatUserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingRefreshesAndOfflineStopsTheSpinner() throws Exception {
        signIn(1, "tok-ayesha-0001", 1);
        ChatHomeActivity activity = Robolectric.buildActivity(ChatHomeActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl);
        waitFor(() -> recycler.getChildCount() == 1);
        RecyclerView.Adapter<?> first = recycler.getAdapter();
        PlanListActivityTest.pull(srl);
        // The refresh installs a new adapter, so a changed adapter instance shows that the reload
        // finished. The row count alone is already 1 before the reload.
        waitFor(() -> recycler.getAdapter() != first && recycler.getChildCount() == 1);

        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PlanListActivityTest.pull(srl);
        assertEquals("Please connect to Network", ShadowToast.getTextOfLatestToast());
        assertFalse(srl.isRefreshing());
    }
}
