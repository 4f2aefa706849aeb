package com.obsara.mtk.obsara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.user;
import com.obsara.mtk.obsara.volley.volleyRP;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.PoolServer;

/** Base of the app's tests: the server replacement on a free port, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected PoolServer server;
    /** The requests this test queued and Volley has not finished; an earlier test's late ones are not among them. */
    private final Set<Request<?>> requests = ConcurrentHashMap.newKeySet();
    private final AtomicInteger queued = new AtomicInteger();
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            queued.incrementAndGet();
            requests.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            requests.remove(request);
        }
    };

    @Before
    public void startServer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        server = PoolServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        queue().addRequestEventListener(counter);
    }

    @After
    public void stopServer() throws Exception {
        // A reply or a Glide load that the looper's reset drops would reach, or block, a later
        // test, so each test ends once its requests are answered and Glide has no load under way.
        settle();
        Field engine = Glide.class.getDeclaredField("engine");
        Field jobs = Engine.class.getDeclaredField("jobs");
        engine.setAccessible(true);
        jobs.setAccessible(true);
        Map<?, ?> loads = (Map<?, ?>) jobs.get(engine.get(Glide.get(RuntimeEnvironment.getApplication())));
        await(loads::isEmpty);
        queue().removeRequestEventListener(counter);
        server.stop();
    }

    private static RequestQueue queue() {
        return volleyRP.getInstance((routes) RuntimeEnvironment.getApplication()).getRequestQueue();
    }

    /** Runs the main looper until every request the app sent has been answered and delivered. */
    protected void settle() {
        await(requests::isEmpty);
    }

    /** Stores the session of a seed account, as a sign-in does. */
    protected user signIn(int companyId, String email, String password, String names) {
        user user = new user(RuntimeEnvironment.getApplication());
        user.setPreferencesUser(companyId, email, password, names, "http://www.pool-app.example/src/img/users/" + companyId + ".png", "5550001", "m");
        return user;
    }

    /** Runs the main looper, its clock going with real time, until the condition holds, for up to ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens MainActivity and, once its first screen shows the matches, picks the drawer item, as a user does. */
    protected MainActivity openDrawerItem(int itemId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView matches = activity.findViewById(R.id.matchesRecyclerView);
        await(() -> matches.getAdapter().getItemCount() > 0);
        activity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the action and gives how many server calls it queued. */
    protected int callsBy(Runnable action) {
        int before = queued.get();
        action.run();
        return queued.get() - before;
    }

    protected static Fragment content(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at adapter position i of a shown list, scrolled into view and laid out. */
    protected static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        await(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
