/*
 * Tests the boot receiver. A boot-completed broadcast must start both push services while the
 * signed-in user has notifications enabled, and none once the flag is set to "false". boot sends
 * the broadcast, runs the main looper so the receiver fires, and then drains every service started
 * since the last drain.
 */
package com.obsara.mtk.obsara.user.autoStart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.services.FireBaseId;
import com.obsara.mtk.obsara.services.FireBaseServiceNotifications;
import com.obsara.mtk.obsara.user.user;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AutoStartTest extends AppTest {

    /**
     * Returns class names in a TreeSet so the comparison ignores start order. Draining the queue
     * means the second call sees only the services started by the second boot.
     */
    private static Set<String> boot() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> started = new TreeSet<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        return started;
    }

    @Test
    public void bootStartsThePushServicesWhenNotificationsAreOn() {
        user user = signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        assertEquals(new TreeSet<>(Set.of(FireBaseId.class.getName(), FireBaseServiceNotifications.class.getName())), boot());
        // Turning notifications off in the stored user is enough to make the next boot start
        // nothing.
        user.setIsAbleToNotification("false");
        assertEquals(Set.of(), boot());
    }
}
