/*
 * Builds the launcher activity only after PoolServer is listening and both proxy properties name
 * its port, so the activity's first requests already reach it. It then pumps the main looper for
 * about a second of real time so that replies can be delivered. Only after that does it draw the
 * decor view into a bitmap and save it.
 */
package com.obsara.mtk.obsara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.PoolServer;

/**
 * Starts the app in its host, Robolectric, as Android does: the launcher activity from the
 * manifest's MAIN/LAUNCHER intent, with the JVM's HTTP proxy setting pointed at the server
 * replacement of stubs/. Writes a picture of the first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Port 0, as in AppTest, gives a free port, and port() reads it back for the proxy
        // setting.
        PoolServer server = PoolServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest has no launcher entry, and
        // getComponent below then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 50 rounds of idling plus a 20 ms sleep give about one second of wall time for replies
        // from the server to be posted to the looper and run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view, and NATIVE graphics mode makes draw()
        // paint real pixels; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File picture = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + picture.getAbsolutePath());
        server.stop();
    }
}
