package com.obsara.mtk.obsara.user.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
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
import com.obsara.mtk.obsara.user.share.ShareFragment;
import com.obsara.mtk.obsara.user.support.SupportFragment;
import com.obsara.mtk.obsara.user.winners.WinnersFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void drawerOpensEveryScreenAndHeaderOpensProfile() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        MainActivity activity = openDrawerItem(R.id.results);
        View header = activity.navigationView.getHeaderView(0);
        assertEquals("Carlos Ramírez", text(header, R.id.TVNames));
        assertEquals("carlos@example.com", text(header, R.id.TVEmail));
        ImageView picture = header.findViewById(R.id.CIMImage);
        await(() -> picture.getDrawable() != null);
        Object[][] screens = {
                {R.id.results, ResultsFragment.class}, {R.id.results_group, ResultsGroupFragment.class},
                {R.id.ranking, RankingFragment.class}, {R.id.winners, WinnersFragment.class},
                {R.id.group, FamilyFragment.class}, {R.id.request, RequestFragment.class},
                {R.id.gifts, GiftsFragment.class}, {R.id.stores, DirectoryFragment.class},
                {R.id.share, ShareFragment.class}, {R.id.config, AccountFragment.class},
                {R.id.settings, ConfigFragment.class}, {R.id.money, MoneyFragment.class},
                {R.id.support, SupportFragment.class}, {R.id.matches, MatchesFragment.class}};
        NavigationView nav = activity.navigationView;
        for (Object[] screen : screens) {
            nav.getMenu().performIdentifierAction((Integer) screen[0], 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen[1], content(activity).getClass());
        }
        header.findViewById(R.id.LLUser).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
    }
}
