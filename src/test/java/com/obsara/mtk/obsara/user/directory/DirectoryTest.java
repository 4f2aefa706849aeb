/*
 * Tests the nearby-commerce directory and a commerce's menu screen. openDirectory signs in, grants
 * fine location and sets a last known location for one provider before opening the drawer entry,
 * so the fragment queries the server with that point. The directory tests check row contents, that
 * the call button dials, and that the menu button passes the commerce's fields as extras. The menu
 * tests build DirectoryMenuActivity from an intent; they check dish rows, that descriptions stay
 * right after views are recycled, the call button, and that the toolbar's up button finishes the
 * activity.
 */
package com.obsara.mtk.obsara.user.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DirectoryTest extends AppTest {

    private RecyclerView openDirectory(String provider, double lat, double lng, long time) {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        // Without this grant the fragment has no location to send, and the list would stay empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(provider, location);
        MainActivity activity = openDrawerItem(R.id.stores);
        RecyclerView rv = activity.findViewById(R.id.directoryRecyclerView);
        // Waits for the reply; callers rely on the list being filled when it returns.
        await(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /**
     * Clicks a button in a row and returns the intent it started; the row's context is the
     * activity that made it.
     */
    private static Intent clicked(View row, int button) {
        row.findViewById(button).performClick();
        return shadowOf((Activity) row.getContext()).getNextStartedActivity();
    }

    @Test
    public void directoryListsNearCommercesDialsAndOpensTheMenu() {
        RecyclerView rv = openDirectory(LocationManager.GPS_PROVIDER, 19.4326, -99.1332, 1000);
        // Only the two commerces near the given GPS point are listed.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Tacos El Güero", text(row(rv, 0), R.id.TVCommerceName));
        assertEquals("Taquería", text(row(rv, 0), R.id.TVActivity));
        assertEquals("Café La Esquina", text(row(rv, 1), R.id.TVCommerceName));

        Intent dial = clicked(row(rv, 1), R.id.BCall);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5559876543", dial.getDataString());

        Intent menu = clicked(row(rv, 1), R.id.BMenu);
        assertEquals(DirectoryMenuActivity.class.getName(), menu.getComponent().getClassName());
        // All the extras the menu screen reads, joined so one assert shows every field.
        assertEquals("2 Café La Esquina 5559876543 Cafetería http://www.pool-app.example/src/img/commerces/2.png",
                String.join(" ", menu.getStringExtra("commerce_id"), menu.getStringExtra("name"),
                        menu.getStringExtra("phone"), menu.getStringExtra("activity"), menu.getStringExtra("image")));
        assertEquals("Café de Chiapas y pan dulce en la Roma", menu.getStringExtra("description"));
    }

    @Test
    public void theNewerOfGpsAndNetworkLocationIsUsed() {
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(19.4326);
        gps.setLongitude(-99.1332);
        gps.setTime(1000);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        // GPS is at one point with time 1000, network at another with time 2000. The single result
        // near the network point shows the fix with the later time was chosen.
        RecyclerView rv = openDirectory(LocationManager.NETWORK_PROVIDER, 20.6736, -103.3440, 2000);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Mariscos El Puerto", text(row(rv, 0), R.id.TVCommerceName));
    }

    @Test
    public void aDishWithoutDescriptionShowsNoneAfterScrolling() throws Exception {
        synchronized (server) {
            JSONArray menu = server.data().getJSONArray("commerces").getJSONObject(1).getJSONArray("menu");
            // Adds dishes 3 to 16 to the second commerce, which already has two, for 16 in all.
            // Dish i has no description when i is even and "Pieza i" when it is odd, so rows
            // alternate and a recycled row that keeps an old text would be caught.
            for (int i = 3; i <= 16; i++) {
                menu.put(new JSONObject().put("title", "Pan " + i).put("price", "20.00").put("description", i % 2 == 0 ? "" : "Pieza " + i));
            }
        }
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectoryMenuActivity.class).putExtra("commerce_id", "2");
        DirectoryMenuActivity activity = Robolectric.buildActivity(DirectoryMenuActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.directoryMenuRecyclerView);
        // Waits for all 16 dishes, the 2 from the server data plus the 14 added.
        await(() -> rv.getAdapter().getItemCount() == 16);
        // Down the list and back up: each dish shows its own description, or none.
        for (int i = 2; i < 30; i++) {
            // Goes down from position 2 to 15, then back up from 15 to 2. For example, i = 16
            // gives 15 and i = 29 gives 2. Position p holds dish p + 1, so position 4 must be
            // empty and position 5 must show "Pieza 6"? No: position 4 holds dish 5 and shows
            // "Pieza 5", while position 5 holds dish 6 and is empty.
            int at = i < 16 ? i : 31 - i;
            assertEquals(at + 1 + "", (at + 1) % 2 == 0 ? "" : "Pieza " + (at + 1), text(row(rv, at), R.id.TVDescription));
        }
    }

    @Test
    public void menuListsDishesDialsAndGoesBack() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectoryMenuActivity.class)
                .putExtra("commerce_id", "2").putExtra("name", "Café La Esquina").putExtra("phone", "5559876543")
                .putExtra("activity", "Cafetería").putExtra("image", "http://www.pool-app.example/src/img/commerces/2.png")
                .putExtra("description", "Café de Chiapas y pan dulce en la Roma");
        DirectoryMenuActivity activity = Robolectric.buildActivity(DirectoryMenuActivity.class, intent).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.TBtitle);
        assertEquals("Café La Esquina", toolbar.getTitle());
        assertEquals("Cafetería", toolbar.getSubtitle());
        RecyclerView rv = activity.findViewById(R.id.directoryMenuRecyclerView);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Café americano $ 35.00 Taza de 350 ml", text(row(rv, 0), R.id.TVTitle) + " "
                + text(row(rv, 0), R.id.TVPrice) + " " + text(row(rv, 0), R.id.TVDescription));
        assertEquals("Concha $ 18.50", text(row(rv, 1), R.id.TVTitle) + " " + text(row(rv, 1), R.id.TVPrice));

        Intent dial = clicked(row(rv, 1), R.id.BCall);
        assertEquals(Intent.ACTION_DIAL + " tel:5559876543", dial.getAction() + " " + dial.getDataString());

        // The toolbar's navigation button is its only ImageButton child. Clicking it must finish
        // the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
