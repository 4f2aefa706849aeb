/*
 * Checks the member search reached from the group screen. Found users are listed with a
 * send-request label, and tapping a row creates a pending request on the shared server. Refusals
 * come back as the server's own text on each row. search() opens the group drawer item, swaps in
 * SearchFragment, submits the text through the keyboard search action and waits for results.
 */
package com.obsara.mtk.obsara.user.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

public class SearchFragmentTest extends AppTest {

    private RecyclerView search(String names) {
        MainActivity activity = openDrawerItem(R.id.group);
        activity.findViewById(R.id.BSearchMembers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment fragment = (SearchFragment) content(activity);
        fragment.EditTextSearch.setText(names);
        fragment.EditTextSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = activity.findViewById(R.id.searchRecyclerView);
        // Returns as soon as any row has arrived, so each caller checks the exact count itself.
        await(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void tappingAFoundUserSendsARequest() throws Exception {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        RecyclerView rv = search("pedro");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Pedro Gómez", text(row(rv, 0), R.id.names));
        assertEquals("Enviar solicitud", text(row(rv, 0), R.id.request));
        row(rv, 0).performClick();
        await(() -> text(row(rv, 0), R.id.request).equals("Solicitud enviada"));
        synchronized (server) {
            JSONObject sent = server.data().getJSONArray("requests").getJSONObject(2);
            // The new request lands at index 2, after the two seeded ones, going from user 1 to
            // user 6 with status pending.
            assertEquals("1>6 pending", sent.get("from") + ">" + sent.get("to") + " " + sent.get("status"));
        }
    }

    @Test
    public void refusedRequestsShowTheServersText() throws Exception {
        signIn(6, "pedro@example.com", "pedro123", "Pedro Gómez");
        RecyclerView rv = search("o");
        assertEquals(3, rv.getAdapter().getItemCount());
        synchronized (server) {
            // The server data changes after the list shows, so the taps meet a state the rows did
            // not load with: the searcher now has a group, one found user has a pending request to
            // them, and another has a declined request.
            server.data().getJSONArray("users").getJSONObject(5).put("group", "1").put("gpu", "9");
            server.data().getJSONArray("requests").put(new JSONObject("{id:'3',from:'4',to:'6',status:'pending'}"))
                    .put(new JSONObject("{id:'4',from:'5',to:'6',status:'declined'}"));
        }
        for (int i : new int[] {0, 1, 2}) {
            assertEquals("Enviar solicitud", text(row(rv, i), R.id.request));
            row(rv, i).performClick();
        }
        await(() -> text(row(rv, 0), R.id.request).equals("Ya forman parte del mismo grupo")
                && text(row(rv, 1), R.id.request).equals("Te envió una solicitud")
                && text(row(rv, 2), R.id.request).equals("Solicitud rechazada"));
        synchronized (server) {
            // None of the three refused taps adds a request; the list holds only the two seeded
            // requests and the two added above.
            assertEquals(4, server.data().getJSONArray("requests").length());
        }
    }
}
