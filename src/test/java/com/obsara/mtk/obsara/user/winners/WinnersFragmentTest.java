/*
 * Signs in as user 2, opens the drawer's winners item and, once three rows are present, checks the
 * toolbar title and season subtitle and each row's rank, names and points in order.
 */
package com.obsara.mtk.obsara.user.winners;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;

public class WinnersFragmentTest extends AppTest {

    @Test
    public void winnersShowTheBestOfTheJourney() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        MainActivity activity = openDrawerItem(R.id.winners);
        RecyclerView rv = activity.findViewById(R.id.winnersRecyclerView);
        await(() -> rv.getAdapter().getItemCount() == 3);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Ganadores", toolbar.getTitle().toString());
        assertEquals("Temporada: 6", toolbar.getSubtitle().toString());
        // Each expected row joins the three text views with single spaces, for example rank 1,
        // names Luis Hernández, points 4.
        String[] rows = {"1 Luis Hernández 4", "2 Carlos Ramírez 3", "3 Ana López 2"};
        for (int i = 0; i < 3; i++) {
            View r = row(rv, i);
            assertEquals(rows[i], text(r, R.id.TVNumber) + " " + text(r, R.id.TVNames) + " " + text(r, R.id.TVPoints));
        }
    }
}
