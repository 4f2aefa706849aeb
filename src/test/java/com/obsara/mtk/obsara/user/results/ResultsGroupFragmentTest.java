/*
 * Opens the group results drawer item and checks that each of the three group members gets one
 * card with their stats, in the order the server returns them.
 */
package com.obsara.mtk.obsara.user.results;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;

public class ResultsGroupFragmentTest extends AppTest {

    @Test
    public void groupResultsShowOneCardPerMember() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        MainActivity activity = openDrawerItem(R.id.results_group);
        RecyclerView rv = activity.findViewById(R.id.resultsGroupRecyclerView);
        // Waits for the three cards, because they arrive from the server after the fragment opens.
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("Resultados de tus grupo", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Each expected line joins name, accepted-since text, last game day, its points, total
        // points, friend count and shared points with single spaces.
        String[] cards = {
                "Carlos Ramírez Amigos desde : 2024-08-01 6 3 3 3 1",
                "Ana López Amigos desde : 2024-08-10 6 2 2 3 2",
                "Luis Hernández Amigos desde : 2024-08-12 6 4 4 3 2"};
        for (int i = 0; i < 3; i++) {
            View c = row(rv, i);
            assertEquals(cards[i], text(c, R.id.TVNames) + " " + text(c, R.id.TVAcceptedDate) + " "
                    + text(c, R.id.TVLastGameDay) + " " + text(c, R.id.TVPointsLastGameDay) + " "
                    + text(c, R.id.TVTotalPoints) + " " + text(c, R.id.TVFriends) + " " + text(c, R.id.TVPointsShared));
        }
    }
}
