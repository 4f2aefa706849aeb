/*
 * Builds ProfileActivity for a signed-in seed user and checks that its counters, name and
 * achievement list load from the shared fake server. It then checks that the trophy button starts
 * the reward screen and the back button starts the main screen.
 */
package com.obsara.mtk.obsara.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.reward.RewardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileActivityTest extends AppTest {

    @Test
    public void profileShowsCountersAndAchievementsAndLeads() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The three counters and the single achievement row arrive after setup, so the test waits
        // for all of them before reading any.
        await(() -> text(activity, R.id.TVTotalAchivements).equals("1") && text(activity, R.id.TVTotalPoints).equals("2")
                && text(activity, R.id.TVTotalFriends).equals("3") && activity.rv.getAdapter().getItemCount() == 1);
        assertEquals("Ana López", text(activity, R.id.TVNames));
        View row = row(activity.rv, 0);
        assertEquals("Primera quiniela 10 Llenaste tu primera quiniela",
                text(row, R.id.TVTitle) + " " + text(row, R.id.TVPoint) + " " + text(row, R.id.TVDescription));
        activity.findViewById(R.id.IVTrophy).performClick();
        Intent reward = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        // This extra tells RewardActivity it was opened from the profile; RewardActivityTest shows
        // that it makes the reward screen's back button return to the profile.
        assertTrue(reward.getBooleanExtra("from_profile", false));
        activity.findViewById(R.id.IVBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
