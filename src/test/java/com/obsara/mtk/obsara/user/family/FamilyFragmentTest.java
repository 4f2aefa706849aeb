/*
 * Tests the group screen. openGroup signs in as user 1, opens the group entry and waits for its
 * two other members. Each action goes through pick, which opens a row's options popup and calls
 * the popup's listener with the item whose title matches. Removing a member must update the list,
 * show a toast and delete the member's group on the server; "Ver resultados" must switch to that
 * member's results. The second test removes both members before any reply arrives, to check that
 * neither removal is lost.
 */
package com.obsara.mtk.obsara.user.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.results.ResultsGroupFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class FamilyFragmentTest extends AppTest {

    /**
     * Set by openGroup so the test can check the fragment and title after actions.
     */
    private MainActivity activity;

    /** Carlos's group, once its two other members show. */
    private RecyclerView openGroup() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        activity = openDrawerItem(R.id.group);
        RecyclerView rv = activity.findViewById(R.id.amigosRecycleView);
        await(() -> rv.getAdapter().getItemCount() == 2);
        return rv;
    }

    @Test
    public void groupListsMembersRemovesOneAndOpensResults() throws Exception {
        RecyclerView rv = openGroup();
        assertEquals("Ana López", text(row(rv, 0), R.id.names));
        assertEquals("Luis Hernández", text(row(rv, 1), R.id.names));

        pick(row(rv, 0), "Eliminar del grupo");
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Luis Hernández", text(row(rv, 0), R.id.names));
        assertEquals("Eliminado del grupo correctamente", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // Entry 1 of the users array is the removed member, who must no longer have a group on
            // the server.
            assertFalse(server.data().getJSONArray("users").getJSONObject(1).has("group"));
        }

        pick(row(rv, 0), "Ver resultados");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof ResultsGroupFragment);
        // The results title is set once the member's data loads, so it is awaited rather than read
        // right away.
        await(() -> "Resultados de Luis Hernández".equals(String.valueOf(activity.toolbar.getTitle())));
    }

    @Test
    public void removingTwoMembersBeforeTheRepliesRemovesBoth() throws Exception {
        RecyclerView rv = openGroup();
        // Both rows are taken before any removal, so the second pick still has its view once the
        // first reply changes the list.
        View first = row(rv, 0), second = row(rv, 1);
        pick(first, "Eliminar del grupo");
        pick(second, "Eliminar del grupo");
        // Lets both replies arrive before checking that the list and the server lost both members.
        settle();
        assertEquals(0, rv.getAdapter().getItemCount());
        synchronized (server) {
            assertFalse(server.data().getJSONArray("users").getJSONObject(1).has("group"));
            assertFalse(server.data().getJSONArray("users").getJSONObject(2).has("group"));
        }
    }

    /**
     * Items whose title does not match are skipped. If no title matches, nothing happens and no
     * error is raised.
     */
    private static void pick(View row, String title) {
        row.findViewById(R.id.btnFamilyOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }
}
