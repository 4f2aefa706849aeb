/*
 * Opens the ranking drawer item and checks that all six seed users appear in order, each with
 * their rank, name, score and friends text.
 */
package com.obsara.mtk.obsara.user.ranking;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;

public class RankingFragmentTest extends AppTest {

    @Test
    public void rankingShowsUsersInOrderWithRankAndFriends() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        MainActivity activity = openDrawerItem(R.id.ranking);
        RecyclerView rv = activity.findViewById(R.id.rankingRecyclerView);
        // Waits for all six rows, because the list loads from the server after the fragment opens.
        await(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("Ranking global", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Each expected row joins rank, name, score and the friends line with single spaces. The
        // last three rows show the fallback text instead of a friend count.
        String[] rows = {
                "1 Luis Hernández 4 3 amigos en su grupo",
                "2 Carlos Ramírez 3 3 amigos en su grupo",
                "3 Ana López 2 3 amigos en su grupo",
                "4 Sofía Martínez 1 Sin información de amigos",
                "5 Jorge Castro 0 Sin información de amigos",
                "6 Pedro Gómez 0 Sin información de amigos"};
        for (int i = 0; i < 6; i++) {
            View r = row(rv, i);
            assertEquals(rows[i], text(r, R.id.TVNumber) + " " + text(r, R.id.TVNames) + " " + text(r, R.id.TVScore)
                    + " " + text(r, R.id.TVAmoutFriends));
        }
    }
}
