/*
 * Checks the signed-in user's results list. There is one card per stored pick, showing scores, the
 * pick, the points and a dimmed look on cards that scored nothing. A user with no picks gets the
 * empty panel instead. card() flattens a card's visible state into one string, while score() and
 * color() compare text colours against the league label to detect highlighting.
 */
package com.obsara.mtk.obsara.user.results;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;

public class ResultsFragmentTest extends AppTest {

    /** What card i shows: teams and scores (* on a highlighted one), the pick (letter and visible helper), points, alpha and grey points. */
    private static String card(RecyclerView rv, int i) {
        View c = row(rv, i);
        View helper = c.findViewById(R.id.TVChoiceHelper);
        return text(c, R.id.TVHome) + " " + score(c, R.id.TVHomeScore) + "-" + score(c, R.id.TVVisitorScore) + " "
                + text(c, R.id.TVVisitor) + " | " + text(c, R.id.TVChoice)
                + (helper.getVisibility() == View.VISIBLE ? " " + text(c, R.id.TVChoiceHelper) : "")
                + " | " + text(c, R.id.TVPoints) + " " + c.getAlpha()
                + (color(c, R.id.TVPoints) == color(c, R.id.TVLeague) ? "" : " gris");
    }

    /**
     * A score drawn in a different colour from the league label counts as the highlighted winner
     * and gets a star.
     */
    private static String score(View card, int id) {
        return text(card, id) + (color(card, id) == color(card, R.id.TVLeague) ? "" : "*");
    }

    private static int color(View card, int id) {
        return ((TextView) card.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void myResultsShowOneCardPerPick() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        MainActivity activity = openDrawerItem(R.id.results);
        RecyclerView rv = activity.findViewById(R.id.resultsRecyclerView);
        // Waits for all nine cards, because the results arrive from the server after the fragment
        // opens.
        await(() -> rv.getAdapter().getItemCount() == 9);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Tus Resultados Jornada 6", toolbar.getTitle().toString());
        assertEquals("Total de Puntos: 3", toolbar.getSubtitle().toString());
        // Cards that earned a point keep alpha 1.0 and normal colours, while zero-point cards drop
        // to alpha 0.4 with grey points. The three single points add up to the subtitle's total of
        // 3.
        String[] cards = {
                "América 2*-1 Guadalajara | G local | 1 1.0",
                "Cruz Azul 1-1 Pumas UNAM | E | 1 1.0",
                "Monterrey 0-2* Tigres UANL | G local | 0 0.4 gris",
                "Toluca 3*-0 Santos Laguna | G local | 1 1.0",
                "León 0-1* Pachuca | G local | 0 0.4 gris",
                "Atlas 2*-0 Puebla | E | 0 0.4 gris",
                "Necaxa 1-1 Querétaro | G visitante | 0 0.4 gris",
                "Tijuana 0-2* Juárez | G local | 0 0.4 gris",
                "Mazatlán 3*-1 San Luis | E | 0 0.4 gris"};
        // Down the list, then back up: a recycled card shows its own row's look.
        for (int i = 0; i < 17; i++) {
            // As i runs from 0 to 16, at climbs from 0 to 8 and then returns to 0, so each card is
            // checked again after it has been recycled.
            int at = i < 9 ? i : 16 - i;
            assertEquals(cards[at], card(rv, at));
        }
        assertEquals("Liga MX", text(row(rv, 0), R.id.TVLeague));
        // On a tie the helper is gone, and the points stay at the card's right edge.
        View points = row(rv, 1).findViewById(R.id.TVPoints);
        assertEquals(((View) points.getParent()).getWidth(), points.getRight());
    }

    @Test
    public void noPicksShowTheEmptyPanel() {
        signIn(6, "pedro@example.com", "pedro123", "Pedro Gómez");
        MainActivity activity = openDrawerItem(R.id.results);
        View empty = activity.findViewById(R.id.TextLoadingSearch);
        // For a user without picks, the empty panel appears once loading ends. The adapter stays
        // empty and the toolbar title carries no journey number.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Todavía no tienes resultados.", text(activity, R.id.TextLoadingSearch));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.resultsRecyclerView)).getAdapter().getItemCount());
        assertEquals("Tus Resultados", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
