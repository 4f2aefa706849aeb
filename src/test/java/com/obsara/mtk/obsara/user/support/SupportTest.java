/*
 * Checks the support screen. It shows the device model, API level, RAM and brand, and sends a
 * typed report to the shared fake server. It thanks the user with a toast even when they leave the
 * screen before the reply arrives.
 */
package com.obsara.mtk.obsara.user.support;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.widget.EditText;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SupportTest extends AppTest {

    @Test
    public void showsDeviceAndSendsReport() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        MainActivity activity = openDrawerItem(R.id.support);
        SupportFragment fragment = (SupportFragment) content(activity);
        assertEquals(Build.MODEL, text(activity, R.id.TVModel));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(activity, R.id.TVAPI));
        // The RAM figure comes from the fragment's own field and is shown with an mb suffix.
        assertEquals(fragment.RAM + "mb", text(activity, R.id.TVRAM));
        assertEquals(Build.BRAND, text(activity, R.id.TVBrand));
        ((EditText) activity.findViewById(R.id.TVReport)).setText("La quiniela no carga");
        activity.findViewById(R.id.BDone).performClick();
        await(() -> "¡Gracias! Se envió tu reporte, pronto lo revisaremos".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the report box.
        assertEquals("", text(activity, R.id.TVReport));
        synchronized (server) {
            JSONObject report = server.data().optJSONArray("supports").optJSONObject(0);
            // The stored report carries the signed-in user's id as company_id, along with the
            // typed text and the device details.
            assertEquals("2", report.optString("company_id"));
            assertEquals("La quiniela no carga", report.optString("report"));
            assertEquals(Build.MODEL, report.optString("model"));
            assertEquals(String.valueOf(Build.VERSION.SDK_INT), report.optString("api"));
        }
    }

    @Test
    public void leavingBeforeTheReplyStillThanks() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        MainActivity activity = openDrawerItem(R.id.support);
        ((EditText) activity.findViewById(R.id.TVReport)).setText("No veo mis puntos");
        activity.findViewById(R.id.BDone).performClick();
        // Switching to the ranking item right after tapping send replaces the support screen
        // before the reply comes, yet the thank-you toast must still appear.
        activity.navigationView.getMenu().performIdentifierAction(R.id.ranking, 0);
        await(() -> "¡Gracias! Se envió tu reporte, pronto lo revisaremos".equals(ShadowToast.getTextOfLatestToast()));
    }
}
