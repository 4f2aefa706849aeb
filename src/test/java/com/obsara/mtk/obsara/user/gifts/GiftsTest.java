/*
 * Tests the prizes screen. The list starts empty and, after a delayed load, shows three prizes
 * whose images have all loaded, with the toolbar titled "Premios".
 */
package com.obsara.mtk.obsara.user.gifts;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class GiftsTest extends AppTest {

    /**
     * False while the row is not laid out, since the view holder is then null, and while its image
     * has no drawable yet.
     */
    private static boolean shown(RecyclerView rv, int position) {
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(position);
        return row != null && ((ImageView) row.itemView.findViewById(R.id.IVImage)).getDrawable() != null;
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp")
    public void showsThreePrizeImagesAfterDelay() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        MainActivity activity = openDrawerItem(R.id.gifts);
        RecyclerView rv = activity.findViewById(R.id.giftsRecyclerView);
        // Nothing is shown right after opening; the load is delayed.
        assertEquals(0, rv.getAdapter().getItemCount());
        await(() -> shown(rv, 0) && shown(rv, 1) && shown(rv, 2));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Premios", activity.toolbar.getTitle().toString());
    }
}
