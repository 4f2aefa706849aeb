/*
 * Tests FireBaseServiceNotifications and FireBaseId against PoolServer. message builds the data
 * map of a push, push hands that map to a freshly set-up service, and posted waits until
 * NotificationManager holds a notification under the given id. The message id doubles as the
 * notification id, so each test uses distinct ids to find its own notification. Icons are checked
 * by drawable resource id and pictures through the notification's extras. The token is checked by
 * waiting until the server's stored users show it.
 */
package com.obsara.mtk.obsara.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.request.RequestFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FireBaseServicesTest extends AppTest {

    /**
     * Every push built here carries the same title, body, click action and company 4, and only
     * icon, id and image address vary.
     */
    private static Map<String, String> message(String icon, String id, String imageUrl) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Nueva solicitud");
        data.put("body", "Sofía quiere formar un grupo");
        data.put("image_url", imageUrl);
        data.put("click_action", "RequestFragment");
        data.put("company_id", "4");
        data.put("icon", icon);
        data.put("id", id);
        return data;
    }

    private static Notification push(String icon, String id, String imageUrl) {
        // The id string also names the notification, so it must parse as an int here.
        Robolectric.setupService(FireBaseServiceNotifications.class).onMessageReceived(new RemoteMessage(message(icon, id, imageUrl)));
        return posted(Integer.parseInt(id));
    }

    private static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits on the main looper instead of asserting at once, so a notification posted
        // after onMessageReceived returns is still found.
        await(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void aPushBecomesANotificationThatOpensItsScreen() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        // An empty image_url gives a notification with no picture.
        Notification notification = push("1", "7", "");
        assertEquals("Nueva solicitud", shadowOf(notification).getContentTitle());
        assertEquals("Sofía quiere formar un grupo", shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_make, notification.getSmallIcon().getResId());
        // getSavedIntent gives the intent inside the PendingIntent, and building MainActivity from
        // it checks that click_action RequestFragment selects the content fragment.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof RequestFragment);
    }

    @Test
    public void theIconFollowsIconAndAnImageIsAttached() {
        // Icon 2 gives ic_hold and 1 gives ic_make, while 0 and the unknown 5 both fall back to
        // ic_alert.
        assertEquals(R.drawable.ic_hold, push("2", "8", "").getSmallIcon().getResId());
        assertEquals(R.drawable.ic_alert, push("0", "9", "").getSmallIcon().getResId());
        assertEquals(R.drawable.ic_alert, push("5", "10", "").getSmallIcon().getResId());
        Notification picture = push("1", "11", "http://www.pool-app.example/src/img/users/4.png");
        // The image address is fetched and attached as the notification's big picture.
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
        // Without icon, id or picture: the alert icon, under id 0.
        Map<String, String> bare = message("", "", "");
        // The keys are removed outright, so the service sees them absent rather than empty.
        bare.keySet().removeAll(Arrays.asList("icon", "id", "image_url"));
        Robolectric.setupService(FireBaseServiceNotifications.class).onMessageReceived(new RemoteMessage(bare));
        assertEquals(R.drawable.ic_alert, posted(0).getSmallIcon().getResId());
    }

    @Test
    public void picturesArrivingTogetherKeepTheirOwnNotifications() {
        // One service instance takes both messages back to back, so their picture loads overlap,
        // and each notification must still keep its own body.
        FireBaseServiceNotifications service = Robolectric.setupService(FireBaseServiceNotifications.class);
        Map<String, String> second = message("1", "22", "http://www.pool-app.example/src/img/users/3.png");
        second.put("body", "Luis aceptó tu solicitud");
        service.onMessageReceived(new RemoteMessage(message("1", "21", "http://www.pool-app.example/src/img/users/4.png")));
        service.onMessageReceived(new RemoteMessage(second));
        assertEquals("Sofía quiere formar un grupo", shadowOf(posted(21)).getContentText());
        assertEquals("Luis aceptó tu solicitud", shadowOf(posted(22)).getContentText());
    }

    @Test
    public void theTokenReachesTheServer() throws Exception {
        signIn(3, "luis@example.com", "luis123", "Luis Hernández");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = null;
        // getNextStartedService removes started services one at a time, so the loop drains them
        // all and keeps the last FireBaseId intent.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(FireBaseId.class.getName())) started = i;
        }
        // Robolectric only records the start, so the service is created and run by hand with the
        // intent MainActivity sent.
        Robolectric.buildService(FireBaseId.class, started).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        await(() -> {
            synchronized (server) {
                // Index 2 is the seed user this test signed in as, and the opt calls give empty
                // text instead of throwing until the token arrives.
                return token.equals(server.data().optJSONArray("users").optJSONObject(2).optString("token"));
            }
        });
    }
}
