/*
 * Tests the settings screen. The alerts switch asks for confirmation, stores the new flag as
 * "true" or "false", sends it to the server and, once the dialog is accepted, stops or starts the
 * push services. The intro dialog stays hidden after it is dismissed with its negative button,
 * until logging out, which clears the session and opens the login screen as a new task.
 * switchAlerts drives one toggle in a fixed order: click, check the dialog and local flag, wait
 * for the server, then accept. serverFlag reads the second user's settings under the server's
 * lock.
 */
package com.obsara.mtk.obsara.user.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.activities.login_activity;
import com.obsara.mtk.obsara.services.FireBaseId;
import com.obsara.mtk.obsara.services.FireBaseServiceNotifications;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.user;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfigTest extends AppTest {

    /**
     * One application instance for building user objects and for checking the services started or
     * stopped through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    private String serverFlag() {
        synchronized (server) {
            JSONObject settings = server.data().optJSONArray("users").optJSONObject(1).optJSONObject("settings");
            // An empty string when the user has no settings object yet, so the await in
            // switchAlerts keeps waiting instead of failing on null.
            return settings == null ? "" : settings.optString("is_able_to_notification");
        }
    }

    private void switchAlerts(MainActivity activity, String message) {
        activity.findViewById(R.id.SAlerts).performClick();
        assertEquals(message, message(dialog()));
        // The stored flag is the switch's checked state as text, so the switch is already toggled
        // before the dialog is answered.
        assertEquals(String.valueOf(((Switch) activity.findViewById(R.id.SAlerts)).isChecked()), new user(app).getIsAbleToNotification());
        // Waits until the server holds the same value as the local user before the dialog is
        // closed.
        await(() -> serverFlag().equals(new user(app).getIsAbleToNotification()));
        // Back leaves the dialog up: only Aceptar closes it, and it starts or stops the service.
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, which starts or stops the services checked
        // by the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertsSwitchStoresSendsAndStopsOrStartsNotifications() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        MainActivity activity = openDrawerItem(R.id.settings);
        // Notifications start enabled for this user, so the first toggle turns them off.
        assertTrue(((Switch) activity.findViewById(R.id.SAlerts)).isChecked());
        switchAlerts(activity, "¿Seguro que deseas desactivar las notificaciones?");
        assertEquals("false", serverFlag());
        assertEquals(FireBaseServiceNotifications.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Push desactivadas", ShadowToast.getTextOfLatestToast());

        activity = openDrawerItem(R.id.settings);
        assertFalse(((Switch) activity.findViewById(R.id.SAlerts)).isChecked());
        // Clears the starts recorded so far, so the next two reads are the ones caused by
        // accepting the dialog.
        shadowOf(app).clearStartedServices();
        switchAlerts(activity, "Las notificaciones se encuentran activadas.");
        assertEquals("true", serverFlag());
        // The notifications service is started before the id service; reading the queue in this
        // order checks that order.
        assertEquals(FireBaseServiceNotifications.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(FireBaseId.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void introDialogUntilHiddenAndLogOutClearsSession() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        MainActivity activity = openDrawerItem(R.id.settings);
        AlertDialog intro = dialog();
        assertEquals("Activa o desactiva las funciones de Family Protect dando clic en la opción.", message(intro));
        // The negative button is the one that hides the intro for later visits.
        intro.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity = openDrawerItem(R.id.settings);
        // Reopening settings shows no new dialog, so the latest dialog is still the dismissed one.
        assertSame(intro, ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.BtnLogOut).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(login_activity.class.getName(), next.getComponent().getClassName());
        // Only these two bits are compared, so other flags on the intent do not matter.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, next.getFlags() & task);
        assertFalse(new user(app).hasSession());

        signIn(2, "ana@example.com", "secreto", "Ana López");
        openDrawerItem(R.id.settings);
        // After logging out and signing in again, a fresh intro dialog appears, so hiding it
        // lasted only for the session.
        assertNotSame(intro, ShadowDialog.getLatestDialog());
        assertEquals("Activa o desactiva las funciones de Family Protect dando clic en la opción.", message(dialog()));
    }
}
