/*
 * Checks the reward list in RewardActivity and where its back button leads, which depends on
 * whether the intent carries the from_profile extra. open() signs a seed user in, builds the
 * activity from the given intent and waits for its four rewards. startedAfterBack() taps back and
 * returns the class name of the next started activity.
 */
package com.obsara.mtk.obsara.user.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.profile.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RewardActivityTest extends AppTest {

    private RewardActivity open(Intent intent) {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        // All four rewards must be listed before any row lookup, since the adapter fills only
        // after the server replies.
        await(() -> activity.rv.getAdapter().getItemCount() == 4);
        return activity;
    }

    private static String startedAfterBack(RewardActivity activity) {
        activity.IVBack.performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rewardsFromProfileDimNotEarnedAndGoBackToProfile() {
        RewardActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)
                .putExtra("from_profile", true));
        // Only the third reward is dimmed to 0.36, which marks a reward this user has not earned;
        // the other three stay fully opaque.
        float[] alphas = {1f, 1f, 0.36f, 1f};
        for (int i = 0; i < 4; i++) {
            View row = row(activity.rv, i);
            assertEquals(alphas[i], row.findViewById(R.id.CVReward).getAlpha(), 0.001f);
        }
        View third = row(activity.rv, 2);
        assertEquals("Líder del grupo 50 Terminaste primero en tu grupo", text(third, R.id.TVTitle) + " "
                + text(third, R.id.TVPoints) + " " + text(third, R.id.TVDescription));
        assertEquals(ProfileActivity.class.getName(), startedAfterBack(activity));
    }

    @Test
    public void rewardsFromElsewhereGoBackToMain() {
        RewardActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class));
        // Without the extra, back starts MainActivity instead of ProfileActivity.
        assertEquals(MainActivity.class.getName(), startedAfterBack(activity));
    }
}
