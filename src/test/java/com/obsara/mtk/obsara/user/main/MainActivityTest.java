/*
 * Tests MainActivity routing and its navigation drawer. push builds the activity with a
 * click_action and a company_id as string extras, then runs the main looper so the routing
 * happens. One test covers each route: a fragment, a launched activity that finishes this one, an
 * activity that receives company_id as an int, and an unknown action that falls back to the
 * matches screen. The empty-state test follows a user with no group, search results or requests
 * through each panel. The last test walks every drawer entry, checking the fragment and toolbar
 * title for each, and then opens the profile from the header.
 */
package com.obsara.mtk.obsara.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.account.AccountFragment;
import com.obsara.mtk.obsara.user.config.ConfigFragment;
import com.obsara.mtk.obsara.user.directory.DirectoryFragment;
import com.obsara.mtk.obsara.user.family.FamilyFragment;
import com.obsara.mtk.obsara.user.gifts.GiftsFragment;
import com.obsara.mtk.obsara.user.matches.MatchesFragment;
import com.obsara.mtk.obsara.user.money.MoneyFragment;
import com.obsara.mtk.obsara.user.profile.ProfileActivity;
import com.obsara.mtk.obsara.user.ranking.RankingFragment;
import com.obsara.mtk.obsara.user.request.RequestFragment;
import com.obsara.mtk.obsara.user.results.ResultsFragment;
import com.obsara.mtk.obsara.user.results.ResultsGroupFragment;
import com.obsara.mtk.obsara.user.reward.RewardActivity;
import com.obsara.mtk.obsara.user.roulette.RouletteActivity;
import com.obsara.mtk.obsara.user.search.SearchFragment;
import com.obsara.mtk.obsara.user.share.ShareFragment;
import com.obsara.mtk.obsara.user.support.SupportFragment;
import com.obsara.mtk.obsara.user.winners.WinnersFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    private static MainActivity push(String clickAction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("click_action", clickAction).putExtra("company_id", "4");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the posted routing work run before the caller checks what was shown or started.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void clickActionRoutesThePush() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        // Granted up front so these permissions are not the reason a screen fails to route.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        MainActivity requests = push("RequestFragment");
        assertTrue(content(requests) instanceof RequestFragment);
        RecyclerView rv = requests.findViewById(R.id.requestRecyclerView);
        // One pending request is listed after the reply.
        await(() -> rv.getAdapter().getItemCount() == 1);

        MainActivity roulette = push("RouletteActivity");
        assertEquals(RouletteActivity.class.getName(), shadowOf(roulette).getNextStartedActivity().getComponent().getClassName());
        // This route starts the roulette and finishes the main activity.
        assertTrue(roulette.isFinishing());

        MainActivity reward = push("RewardActivity");
        Intent rewardScreen = shadowOf(reward).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), rewardScreen.getComponent().getClassName());
        // company_id was given as the string "4" but arrives as the int 4, so the activity
        // converts it before forwarding.
        assertEquals(4, rewardScreen.getIntExtra("company_id", 0));

        MainActivity unknown = push("OtraPantalla");
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // An unknown action starts nothing and leaves the default matches screen.
        assertTrue(content(unknown) instanceof MatchesFragment);
    }

    @Test
    public void emptyGroupSearchAndRequestsShowTheirPanels() {
        // This user has no group, no users match the search and there are no requests, so every
        // panel shows its empty message.
        signIn(4, "sofia@example.com", "sofia123", "Sofía Martínez");
        MainActivity activity = openDrawerItem(R.id.group);
        await(() -> text(activity, R.id.TextLoadingFamily).equals("No se encontró grupo."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LLInfo).getVisibility());

        activity.findViewById(R.id.BSeeGifts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof GiftsFragment);
        // Going back to the group entry through the drawer menu reaches its search button.
        activity.navigationView.getMenu().performIdentifierAction(R.id.group, 0);
        await(() -> text(activity, R.id.TextLoadingFamily).equals("No se encontró grupo."));
        activity.findViewById(R.id.BSearchMembers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof SearchFragment);
        EditText search = activity.findViewById(R.id.EditTextSearch);
        search.setText("Zzz");
        // Triggers the search action of the field's editor, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> text(activity, R.id.TVLoadingSearch).equals("No se encontraron usuarios para Zzz."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TVLoadingSearch).getVisibility());

        activity.navigationView.getMenu().performIdentifierAction(R.id.request, 0);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> text(activity, R.id.TextLoadingRequest).equals("No se encontraron solicitudes pendientes."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LLInfo).getVisibility());
    }

    @Test
    public void drawerOpensEveryScreenAndHeaderOpensProfile() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        MainActivity activity = openDrawerItem(R.id.results);
        View header = activity.navigationView.getHeaderView(0);
        assertEquals("Carlos Ramírez", text(header, R.id.TVNames));
        assertEquals("carlos@example.com", text(header, R.id.TVEmail));
        ImageView picture = header.findViewById(R.id.CIMImage);
        // The header picture loads asynchronously.
        await(() -> picture.getDrawable() != null);
        // Each row holds a drawer item id, the fragment class it must show and the toolbar title
        // it must set.
        Object[][] screens = {
                {R.id.results, ResultsFragment.class, "Tus Resultados Jornada 6"},
                {R.id.results_group, ResultsGroupFragment.class, "Resultados de tus grupo"},
                {R.id.ranking, RankingFragment.class, "Ranking global"}, {R.id.winners, WinnersFragment.class, "Ganadores"},
                {R.id.group, FamilyFragment.class, "Grupo de amigos"},
                {R.id.request, RequestFragment.class, "Solicitudes de amigos"}, {R.id.gifts, GiftsFragment.class, "Premios"},
                {R.id.stores, DirectoryFragment.class, "Directorio"}, {R.id.share, ShareFragment.class, "Compartir app"},
                {R.id.config, AccountFragment.class, "Cuenta de Carlos Ramírez"},
                {R.id.settings, ConfigFragment.class, "Configuración"}, {R.id.money, MoneyFragment.class, "Ahorros"},
                {R.id.support, SupportFragment.class, "Soporte"}, {R.id.matches, MatchesFragment.class, "Jornada 7 (actual)"}};
        NavigationView nav = activity.navigationView;
        for (Object[] screen : screens) {
            nav.getMenu().performIdentifierAction((Integer) screen[0], 0);
            // Past the screens' delayed loads (100 ms, the prizes 500 ms), and their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // Lets the server replies land, since some titles depend on them.
            settle();
            assertEquals(screen[1], content(activity).getClass());
            assertEquals(screen[2], activity.toolbar.getTitle().toString());
        }
        // Clicking the user area of the header opens the profile screen.
        header.findViewById(R.id.LLUser).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
    }
}
