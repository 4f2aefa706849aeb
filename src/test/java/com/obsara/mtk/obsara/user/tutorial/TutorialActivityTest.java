/*
 * Drives the tutorial screen under Robolectric: it expects six cards, clicks the next button on
 * each of the first five and waits until the list shows the following card whole, then checks the
 * last card and that its BPrev button starts MainActivity.
 */
package com.obsara.mtk.obsara.user.tutorial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TutorialActivityTest extends AppTest {

    @Test
    public void nextScrollsThroughSixCardsAndTheLastOpensMain() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.tutoRecyclerView);
        LinearLayoutManager layout = (LinearLayoutManager) rv.getLayoutManager();
        assertEquals(6, rv.getAdapter().getItemCount());
        // The loop copies i into next because the lambda passed to await may only capture
        // effectively final locals.
        for (int i = 0; i < 5; i++) {
            final int next = i + 1;
            View card = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(View.GONE, card.findViewById(R.id.BPrev).getVisibility());
            card.findViewById(R.id.BNext).performClick();
            await(() -> layout.findFirstCompletelyVisibleItemPosition() == next);
        }
        View last = rv.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("NO TE QUEDES SIN LLENARLA", text(last, R.id.TVTitle));
        assertEquals(View.GONE, last.findViewById(R.id.BNext).getVisibility());
        // On the last card BPrev, not BNext, is clicked; getNextStartedActivity reads the intent
        // the shadow recorded.
        last.findViewById(R.id.BPrev).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
