/*
 * Tests the invitation screen. It shows the inviter of the signed-in user with their friend, point
 * and achievement totals. Its share button offers a chooser whose text ends with an invite link
 * for the user's id, and its buttons open the tutorial or the main screen, the latter finishing
 * this one. A pending_invitation_id extra makes the screen show that invitation's inviter instead;
 * callsBy checks that building the activity makes one call.
 */
package com.obsara.mtk.obsara.user.invitate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InvitateActivityTest extends AppTest {

    /**
     * Clicks a button and returns the class of the activity it started.
     */
    private static String started(InvitateActivity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheInviterAndLeadsOn() {
        signIn(6, "pedro@example.com", "pedro123", "Pedro Gómez");
        InvitateActivity activity = Robolectric.buildActivity(InvitateActivity.class).setup().get();
        // The friend count is the last thing awaited, then the other fields are read.
        await(() -> text(activity, R.id.TVTotalFriends).equals("3"));
        assertEquals("Carlos Ramírez", text(activity, R.id.TVNames));
        assertTrue(text(activity, R.id.TVDescription).startsWith("Carlos Ramírez te invitó a unirte a su grupo"));
        assertEquals("3 3", text(activity, R.id.TVTotalPoints) + " " + text(activity, R.id.TVTotalAchivements));

        activity.BShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link ends with the signed-in user's id, 6.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://app.example/invitate/?id=6"));
        assertEquals(TutorialActivity.class.getName(), started(activity, R.id.BSeeTuto));
        assertEquals(MainActivity.class.getName(), started(activity, R.id.BGoMain));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInvitationGivenAtLaunchIsTheOneShown() {
        signIn(6, "pedro@example.com", "pedro123", "Pedro Gómez");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitateActivity.class).putExtra("pending_invitation_id", "3");
        // A one-slot array lets the lambda passed to callsBy store the activity it builds.
        InvitateActivity[] activity = new InvitateActivity[1];
        // Building the activity with the extra must make exactly one call, as counted by callsBy.
        assertEquals(1, callsBy(() -> activity[0] = Robolectric.buildActivity(InvitateActivity.class, intent).setup().get()));
        settle();
        assertEquals("Luis Hernández", text(activity[0], R.id.TVNames));
    }
}
