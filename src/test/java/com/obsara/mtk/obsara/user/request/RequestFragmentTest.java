/*
 * Checks that declining or accepting a group request in the request list removes its row and
 * records the answer on the shared fake server.
 */
package com.obsara.mtk.obsara.user.request;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class RequestFragmentTest extends AppTest {

    @Test
    public void declineAndAcceptRemoveRowsAndChangeTheServer() throws Exception {
        synchronized (server) {
            // Adds a second pending request, from user id 6 to user id 2, before sign-in, so the
            // list opens with two rows.
            server.data().getJSONArray("requests").put(new JSONObject("{id:'3',from:'6',to:'2',status:'pending'}"));
        }
        signIn(2, "ana@example.com", "secreto", "Ana López");
        MainActivity activity = openDrawerItem(R.id.request);
        RecyclerView rv = activity.findViewById(R.id.requestRecyclerView);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Sofía Martínez", text(row(rv, 0), R.id.names));
        assertEquals("Te invita a formar un grupo", text(row(rv, 0), R.id.group));
        assertEquals("Pedro Gómez", text(row(rv, 1), R.id.names));

        row(rv, 0).findViewById(R.id.BDecline).performClick();
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Pedro Gómez", text(row(rv, 0), R.id.names));
        row(rv, 0).findViewById(R.id.BAccept).performClick();
        await(() -> rv.getAdapter().getItemCount() == 0);
        synchronized (server) {
            JSONArray requests = server.data().getJSONArray("requests");
            // Request index 0 is the seeded request declined first, and index 2 is the one added
            // above. Accepting it also sets the group of the user at index 5 to 1.
            assertEquals("declined", requests.getJSONObject(0).getString("status"));
            assertEquals("accepted", requests.getJSONObject(2).getString("status"));
            assertEquals("1", server.data().getJSONArray("users").getJSONObject(5).getString("group"));
        }
    }
}
