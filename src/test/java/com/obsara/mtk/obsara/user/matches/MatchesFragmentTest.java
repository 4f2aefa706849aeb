/*
 * Drives the current journey's match list in MainActivity against the fake server that AppTest
 * shares: filling picks, changing them, showing saved picks and showing played results. Each test
 * signs a seed user in and then calls open(), which builds a fresh MainActivity and stores it and
 * its list in the activity and rv fields. The row helpers pick(), shown() and played() read those
 * fields, so open() must run before any of them. Server data is read or changed only inside
 * synchronized (server).
 */
package com.obsara.mtk.obsara.user.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MatchesFragmentTest extends AppTest {

    private MainActivity activity;
    private RecyclerView rv;

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rv = activity.findViewById(R.id.matchesRecyclerView);
        // Waits until the adapter holds the nine matches, because the list fills from the server
        // after the activity is set up.
        await(() -> rv.getAdapter().getItemCount() == 9);
    }

    /** Taps a pick box, which a user can only do while it shows. */
    private void pick(int position, int box) {
        View view = row(rv, position).findViewById(box);
        assertTrue(view.isShown());
        view.performClick();
    }

    private int shown(int position, int id) {
        return row(rv, position).findViewById(id).getVisibility();
    }

    @Test
    public void fillAndSendQuiniela() throws Exception {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Jornada 7 (actual)", toolbar.getTitle().toString());
        assertEquals("2024-09-20 - 2024-09-23", toolbar.getSubtitle().toString());
        View first = row(rv, 0);
        assertEquals("Guadalajara Cruz Azul", text(first, R.id.TVLocal) + " " + text(first, R.id.TVVisitor));
        assertEquals("Liga MX · 2024-09-21", text(row(rv, 4), R.id.TVDateMatch));
        int[] boxes = {R.id.CBWin, R.id.CBTie, R.id.CBLose};
        // Position i gets box i % 3, so the rows cycle win, tie, lose: row 0 win, row 1 tie, row 2
        // lose, and so on up to row 8 lose, which the next assertion checks.
        for (int i = 0; i < 9; i++) {
            pick(i, boxes[i % 3]);
        }
        assertTrue(((CheckBox) row(rv, 8).findViewById(R.id.CBLose)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LlDone).getVisibility());
        Button send = activity.findViewById(R.id.BSendGame);
        send.performClick();
        await(() -> send.getText().toString().equals("¡Gracias por llenar tu quiniela!"));
        // Seed user index 1 stores one digit per match from 10 to 18, and the cycle above reads
        // back as 102 three times. So win is stored as 1, tie as 0 and lose as 2.
        assertEquals("102102102", picks(1));
        // Reopening builds a new activity, so the chosen-result layout on the first row shows that
        // the picks came back from the server and not from the old views.
        open();
        assertEquals(View.VISIBLE, shown(0, R.id.LLResultsChoosen));
    }

    @Test
    public void changingAPickKeepsTheLastAndDoneWaitsForEveryRow() throws Exception {
        signIn(6, "pedro@example.com", "pedro123", "Pedro Gómez");
        open();
        // Row 5 is tapped win, lose, tie and then tie again, to check that the last distinct pick
        // is kept and that a repeated tap on tie leaves it checked.
        pick(5, R.id.CBWin);
        pick(5, R.id.CBLose);
        pick(5, R.id.CBTie);
        pick(5, R.id.CBTie);
        for (int i = 0; i < 8; i++) {
            if (i != 5) pick(i, R.id.CBLose);
        }
        View five = row(rv, 5);
        assertEquals("false false true", ((CheckBox) five.findViewById(R.id.CBWin)).isChecked() + " "
                + ((CheckBox) five.findViewById(R.id.CBLose)).isChecked() + " " + ((CheckBox) five.findViewById(R.id.CBTie)).isChecked());
        // With row 8 still empty, the done panel stays gone even though eight rows are filled.
        assertEquals(View.GONE, activity.findViewById(R.id.LlDone).getVisibility());
        pick(8, R.id.CBWin);
        assertTrue(((CheckBox) row(rv, 8).findViewById(R.id.CBWin)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LlDone).getVisibility());
        Button send = activity.findViewById(R.id.BSendGame);
        send.performClick();
        await(() -> send.getText().toString().equals("¡Gracias por llenar tu quiniela!"));
        // Every row except 5 and 8 is lose (2), row 5 is tie (0) and row 8 is win (1), which gives
        // 222220221 for seed user index 5.
        assertEquals("222220221", picks(5));
    }

    @Test
    public void filledQuinielaShowsTheSavedPicks() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        open();
        // Each pair is a row and the one chosen-result view expected to be visible there; the
        // other two chosen views must be gone.
        int[][] rows = {{0, R.id.TVLocalScoreChoseen}, {1, R.id.TVEqualsChoseen}, {6, R.id.TVVisitorScoreChoosen}};
        int[] views = {R.id.TVLocalScoreChoseen, R.id.TVEqualsChoseen, R.id.TVVisitorScoreChoosen};
        for (int[] r : rows) {
            assertEquals(View.VISIBLE, shown(r[0], R.id.LLResultsChoosen));
            assertEquals(View.GONE, shown(r[0], R.id.LLChoseResults));
            assertEquals(View.GONE, shown(r[0], R.id.LLResults));
            for (int v : views) {
                assertEquals(v == r[1] ? View.VISIBLE : View.GONE, shown(r[0], v));
            }
        }
        assertEquals(View.GONE, activity.findViewById(R.id.LlDone).getVisibility());
    }

    /** Teams and scores of row i, * on a highlighted score, as shown once a match is played. */
    private String played(int i) {
        View row = row(rv, i);
        // A row whose results layout is hidden collapses to a dash, so the scroll loop can compare
        // unplayed rows too.
        if (row.findViewById(R.id.LLResults).getVisibility() != View.VISIBLE) return "-";
        return text(row, R.id.TVLocal) + " " + score(row, R.id.TVLocalScore) + "-" + score(row, R.id.TVVisitorScore) + " " + text(row, R.id.TVVisitor);
    }

    private static String score(View row, int id) {
        TextView score = row.findViewById(id);
        return score.getText() + (score.getCurrentTextColor() == ((TextView) row.findViewById(R.id.TVLocal)).getCurrentTextColor() ? "" : "*");
    }

    @Test
    public void playedMatchesHighlightTheirOwnWinnerAfterRebinds() throws Exception {
        // Scores are set on the shared server data before sign-in, so the first load already sees
        // them: match 10 is a home win 2-0, match 11 a 1-1 tie and match 18 an away win 0-3.
        synchronized (server) {
            JSONArray matches = server.data().getJSONArray("matches");
            for (int i = 0; i < matches.length(); i++) {
                JSONObject m = matches.getJSONObject(i);
                if (m.getString("id").equals("10")) m.put("hs", "2").put("vs", "0");
                if (m.getString("id").equals("11")) m.put("hs", "1").put("vs", "1");
                if (m.getString("id").equals("18")) m.put("hs", "0").put("vs", "3");
            }
        }
        signIn(6, "pedro@example.com", "pedro123", "Pedro Gómez");
        open();
        String first = played(0), tie = played(1), last = played(8);
        assertTrue(first, first.matches("\\S+ 2\\*-0 .+"));
        assertTrue(tie, tie.matches("[^*]+ 1-1 [^*]+"));
        assertTrue(last, last.matches("[^*]+ 0-3\\* .+"));
        // Down the list and back up, a tap on an open match rebinding every row between.
        for (int i = 0; i < 17; i++) {
            // As i runs from 0 to 16, at climbs from 0 to 8 and then comes back down (i = 9 gives
            // 7, i = 16 gives 0). This checks each row after recycling in both directions.
            int at = i < 9 ? i : 16 - i;
            assertEquals(at == 0 ? first : at == 1 ? tie : at == 8 ? last : "-", played(at));
            // Picking win on row 4 on the way down and again on the way up forces rebinds, and the
            // played rows must still show their own scores and star.
            if (at == 4) pick(4, R.id.CBWin);
        }
    }

    /** The stored picks, matches 10 to 18 (the current journey), of the user at that index of the seed list. */
    private String picks(int user) throws Exception {
        StringBuilder all = new StringBuilder();
        synchronized (server) {
            JSONObject picks = server.data().getJSONArray("users").getJSONObject(user).getJSONObject("picks");
            for (int m = 10; m <= 18; m++) {
                all.append(picks.optString(String.valueOf(m), "-"));
            }
        }
        return all.toString();
    }
}
