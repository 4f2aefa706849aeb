/*
 * Checks the roulette screen reached from a push-style intent. MainActivity passes the
 * click_action extra on to RouletteActivity, and a touch spins the wheel to the team the server
 * assigns. Saving a score then returns to MainActivity and stores the team and score on the
 * server. fromPush() builds both activities and starts the spin, so it must run after signIn.
 */
package com.obsara.mtk.obsara.user.roulette;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RouletteActivityTest extends AppTest {

    private RouletteActivity fromPush() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("click_action", "RouletteActivity").putExtra("company_id", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // The intent that MainActivity starts from the push extras is built by hand into a
        // RouletteActivity.
        Intent started = shadowOf(main).getNextStartedActivity();
        RouletteActivity activity = Robolectric.buildActivity(RouletteActivity.class, started).setup().get();
        long now = SystemClock.uptimeMillis();
        // pressure 0: no extra turns, the wheel stops at the server's angle after 5 s
        activity.IVSpinAndWin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0f, 1f, 0, 1f, 1f, 0, 0));
        return activity;
    }

    @Test
    public void spinAssignsTheServersTeamAndSavesTheScore() throws Exception {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        RouletteActivity activity = fromPush();
        await(() -> activity.LLScoreBoard.getVisibility() == View.VISIBLE);
        // Team ids start at 1, so slot is the zero-based wheel sector. Each sector spans 45
        // degrees and the wheel stops 22 degrees into it, so team id 3 gives 2 * 45 + 22 = 112.
        int slot = Integer.parseInt(activity.catalog_liguilla_team_id) - 1;
        assertEquals(slot * 45 + 22, (int) activity.degree);
        String team;
        synchronized (server) {
            team = server.data().getJSONArray("liguilla").getString(slot);
        }
        assertEquals("Participarás con " + team, activity.TVResultInfo.getText().toString());
        assertEquals(team, activity.TVResultBig.getText().toString());
        assertEquals(View.GONE, activity.IVIcWheel.getVisibility());

        activity.ETScore.setText("3");
        activity.BSave.performClick();
        await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        synchronized (server) {
            JSONObject ana = server.data().getJSONArray("users").getJSONObject(1);
            // The user at index 1 now stores the assigned team id and the typed score, for example
            // "3 3" for team 3.
            assertEquals(slot + 1 + " 3", ana.get("team") + " " + ana.get("score"));
        }
    }

    @Test
    public void aUserWithATeamIsTold() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        fromPush();
        // A user who already has a team gets a toast instead of a spin result.
        await(() -> "Ya tienes un equipo asignado".equals(ShadowToast.getTextOfLatestToast()));
    }
}
