/*
 * Base class for the Robolectric tests. Before each test it resets the app's static singletons and
 * counters by reflection, hands the application to AndroidParts, records every MediaPlayer
 * created, and rewrites the served data folder with a playlist, one catalogue row and an empty
 * new-app list. Activities are started through start, which idles the main looper and keeps the
 * controller so closeActivities can tear it down. The helpers read views, tap grid tiles, join
 * adapter names and fetch the latest player.
 */
package com.dalbeto.britishradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalbeto.britishradio.country.Database;
import com.dalbeto.britishradio.util.Interstitial;
import com.dalbeto.britishradio.util.Radio;
import com.dalbeto.britishradio.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.AndroidParts;

/** Runs the app as a new process would: app statics unset and Android's parts handed in; the stand-in servers serve one catalogue row behind a playlist and no new app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost
{
    static final Path DATA = Paths.get(System.getProperty("stub.data"));
    static final String RADIOS = "station-catalog.example/api/get/radios-uk.json";
    static final String NEWAPP = "www.apps-host.example/apps/android/newapp.json";
    static final String LOGO = "stubs/data/station-catalog.example/img/radios/uk/bbc1.png";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer created during the test, in creation order, so players.get(0) is the first
     * one made.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void newProcess() throws Exception
    {
        set(Database.class, "instance", null);
        set(Interstitial.class, "instance", null);
        set(Interstitial.class, "lastInterstitialDate", null);
        set(MainActivity.class, "clickCounter", 0);
        Utils.prefs_updated = false;
        AndroidParts.install(app);
        // Setting the create listener replaces any listener from an earlier test, so players holds
        // only this test's players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        if (Files.exists(DATA))
        {
            try (Stream<Path> old = Files.walk(DATA))
            {
                // Reverse order lists children before their folders, so each folder is already
                // empty when File.delete reaches it.
                old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Catalogue row 11 below points at this .pls file, whose File1 line names the mp3 stream
        // the player ends up on.
        serve("playlists.example/uk/caroline.pls", "[playlist]\nFile1=http://playlists.example/uk/caroline.mp3\n");
        serve(RADIOS, "[{id:11,meta:1,name:'Radio Caroline',image:'caroline.png',uri:'http://playlists.example/uk/caroline.pls'}]");
        // An empty list means no new-app entry, so main() opens the station grid.
        serve(NEWAPP, "[]");
    }

    @After
    public void closeActivities()
    {
        // Takes each activity down to destroy, so no activity outlives its test.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    static void serve(String path, Object body) throws IOException
    {
        Path file = DATA.resolve(path);
        Files.createDirectories(file.getParent());
        // A Path body is copied as bytes, such as a logo image. Any other body is written as its
        // toString text.
        if (body instanceof Path) Files.copy((Path) body, file);
        else Files.write(file, body.toString().getBytes());
    }

    static void set(Class<?> type, String name, Object value) throws Exception
    {
        // Only static fields can be set here, since null is passed as the target object.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** An interstitial was shown a moment ago, so none is due for five minutes. */
    static void adJustShown() throws Exception
    {
        set(Interstitial.class, "lastInterstitialDate", new Date());
    }

    <T extends Activity> T start(Class<T> type, Intent intent)
    {
        // setup runs create, start, post-create, resume and visible. idle(0) then runs whatever
        // those steps posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle(0);
        return controller.get();
    }

    MainActivity main()
    {
        return start(MainActivity.class, null);
    }

    static void idle(long millis)
    {
        // Advances the paused main looper by millis and runs the tasks due by then. With 0, only
        // tasks already due are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * tile is a child index of the grid, which matches the adapter position only while the grid
     * shows its first item at the top.
     */
    static void tap(Activity activity, int tile)
    {
        ((AdapterView<?>) activity.findViewById(R.id.Grid)).getChildAt(tile).performClick();
    }

    static String names(Adapter adapter)
    {
        StringBuilder names = new StringBuilder();
        // Names are joined with commas and no spaces, so three stations give "New,Two,BBC Radio
        // 1".
        for (int i = 0; i < adapter.getCount(); i++) names.append(i > 0 ? "," : "").append(((Radio) adapter.getItem(i)).name);
        return names.toString();
    }

    Intent nextStarted()
    {
        // Each call consumes one started intent, so two calls return two successive starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The stream player that the playback service made last. */
    ShadowMediaPlayer stream()
    {
        // Throws IndexOutOfBoundsException if no player has been made yet in the test.
        return shadowOf(players.get(players.size() - 1));
    }

    static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
    }
}
