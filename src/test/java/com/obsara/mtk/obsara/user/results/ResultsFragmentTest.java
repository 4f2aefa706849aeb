package com.obsara.mtk.obsara.user.results;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;

public class ResultsFragmentTest extends AppTest {

    /** What card i shows: teams and scores, the pick (letter and visible helper), points and alpha. */
    private static String card(RecyclerView rv, int i) {
        View c = row(rv, i);
        View helper = c.findViewById(R.id.TVChoiceHelper);
        return text(c, R.id.TVHome) + " " + text(c, R.id.TVHomeScore) + "-" + text(c, R.id.TVVisitorScore) + " "
                + text(c, R.id.TVVisitor) + " | " + text(c, R.id.TVChoice)
                + (helper.getVisibility() == View.VISIBLE ? " " + text(c, R.id.TVChoiceHelper) : "")
                + " | " + text(c, R.id.TVPoints) + " " + c.getAlpha();
    }

    @Test
    public void myResultsShowOneCardPerPick() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        MainActivity activity = openDrawerItem(R.id.results);
        RecyclerView rv = activity.findViewById(R.id.resultsRecyclerView);
        await(() -> rv.getAdapter().getItemCount() == 9);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Tus Resultados Jornada 7", toolbar.getTitle().toString());
        assertEquals("Total de Puntos: 3", toolbar.getSubtitle().toString());
        String[] cards = {
                "América 2-1 Guadalajara | G local | 1 1.0",
                "Cruz Azul 1-1 Pumas UNAM | E | 1 1.0",
                "Monterrey 0-2 Tigres UANL | G local | 0 0.4",
                "Toluca 3-0 Santos Laguna | G local | 1 1.0",
                "León - Pachuca | G local | 0 0.4",
                "Atlas - Puebla | E | 0 0.4",
                "Necaxa - Querétaro | G visitante | 0 0.4",
                "Tijuana - Juárez | G local | 0 0.4",
                "Mazatlán - San Luis | E | 0 0.4"};
        for (int i = 0; i < 9; i++) {
            assertEquals(cards[i], card(rv, i));
        }
        assertEquals("Liga MX", text(row(rv, 0), R.id.TVLeague));
    }

    @Test
    public void noPicksShowTheEmptyPanel() {
        signIn(6, "pedro@example.com", "pedro123", "Pedro Gómez");
        MainActivity activity = openDrawerItem(R.id.results);
        View empty = activity.findViewById(R.id.TextLoadingSearch);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Todavía no tienes resultados.", text(activity, R.id.TextLoadingSearch));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.resultsRecyclerView)).getAdapter().getItemCount());
        assertEquals("Tus Resultados", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
