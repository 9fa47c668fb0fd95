/*
 * Tests playback through the grid and the control buttons against Robolectric's shadow players. It
 * covers resolving a playlist station to its stream, pause and resume, the error fallback, the
 * wait before a second station, a recreated activity, stop, next and previous, and the volume bar.
 * Waits are simulated with idle on the main looper, and stream() always inspects the last player
 * made.
 */
package com.dalbeto.britishradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PREPARING;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalbeto.britishradio.util.Utils;

import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppHost
{
    private static final String CAROLINE = "http://playlists.example/uk/caroline.mp3";
    private static final String BBC1 = "http://stream.live.vc.bbcmedia.co.uk/bbc_radio_one";
    private static final String BBC3 = "http://stream.live.vc.bbcmedia.co.uk/bbc_radio_three";

    /**
     * Checks the last player made: its data source must be uri and its state STARTED, so a player
     * that is preparing or paused fails.
     */
    private void assertPlaying(String uri)
    {
        assertEquals(DataSource.toDataSource(uri), stream().getDataSource());
        assertEquals(STARTED, stream().getState());
    }

    @Test
    public void tapPlaysTheResolvedStreamAndTapAgainPausesOrResumes() throws Exception
    {
        serve("station-catalog.example/img/radios/uk/caroline.png", Paths.get(LOGO));
        // Row 11 is the served Caroline station, and listing it first puts it on tile 0.
        Utils.setFavoris(app, "11;1");
        MainActivity activity = main();

        tap(activity, 0);
        assertEquals("Radio Caroline", text(activity, R.id.radioName));
        assertNotNull(((ImageView) activity.findViewById(R.id.radioPlay)).getDrawable());
        // The status reads Loading… right after the tap. A second later it is empty and the player
        // holds the mp3 named in caroline.pls, not the .pls URL itself.
        assertEquals("Loading…", text(activity, R.id.radioStatus));
        idle(1000);
        assertEquals("", text(activity, R.id.radioStatus));
        assertPlaying(CAROLINE);

        // Marks an interstitial as just shown, so the taps below pause and resume at once.
        adJustShown();
        tap(activity, 0);
        assertEquals(PAUSED, stream().getState());
        tap(activity, 0);
        assertEquals(STARTED, stream().getState());
    }

    @Test
    public void streamErrorSaysNotAvailableAndFallsBackToTheActivitysPlayer()
    {
        MainActivity activity = main();
        tap(activity, 0);
        // Raises an error on the service's player. The status then reads Not available, and
        // players.get(0), the first player made in this test, is preparing BBC Radio 1.
        stream().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        assertEquals("Not available", text(activity, R.id.radioStatus));
        assertEquals(DataSource.toDataSource(BBC1), shadowOf(players.get(0)).getDataSource());
        assertEquals(PREPARING, shadowOf(players.get(0)).getState());
    }

    @Test
    public void secondSelectionWaitsForTheInterstitialThenPlays()
    {
        MainActivity activity = main();
        tap(activity, 0);
        idle(1000);
        // A second station while one plays shows a wait dialog and plays nothing yet. The dialog
        // is gone after three seconds, and the new stream plays a second later.
        tap(activity, 2);

        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertFalse(stream().isReallyPlaying());
        idle(3000);
        assertFalse(wait.isShowing());
        idle(1000);
        assertPlaying(BBC3);
    }

    @Test
    public void leavingDuringTheWaitShowsNoInterstitial()
    {
        MainActivity activity = main();
        tap(activity, 0);
        idle(1000);
        tap(activity, 2);
        // Finishing during the wait means the new station never starts, even after four seconds.
        activity.finish();
        idle(4000);
        assertFalse(stream().isReallyPlaying());
    }

    @Test
    public void aRotatedScreenKeepsTheAppAndPlaysAfterItsOwnInterstitial()
    {
        // Built here instead of with start so that recreate can be called on the controller; the
        // process must survive the recreation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        MainActivity activity = controller.recreate().get();
        idle(0);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        tap(activity, 0);
        idle(1000);
        tap(activity, 2);
        idle(4000);
        assertPlaying(BBC3);
    }

    @Test
    public void stopClearsTheStationAndStopsPlayback() throws Exception
    {
        serve("station-catalog.example/img/radios/uk/bbc1.png", Paths.get(LOGO));
        MainActivity activity = main();
        tap(activity, 0);
        idle(1000);
        click(activity, R.id.buttonPlay);

        assertEquals("", text(activity, R.id.radioName));
        assertEquals("", text(activity, R.id.radioStatus));
        // After stop the logo view still holds a BitmapDrawable, but its bitmap is null.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.radioPlay)).getDrawable()).getBitmap());
        assertFalse(stream().isReallyPlaying());
    }

    @Test
    public void nextAndPreviousPlayTheNeighbouringStationWrappingAround() throws Exception
    {
        Utils.setFavoris(app, "1;2;3");
        MainActivity activity = main();
        tap(activity, 0);
        // Station 1 plays first. Previous wraps to 3, the last of 1;2;3, and next from 3 wraps
        // back to 1.
        adJustShown();

        click(activity, R.id.buttonPrevious);
        idle(1000);
        assertEquals("BBC Radio 3", text(activity, R.id.radioName));
        assertPlaying(BBC3);
        click(activity, R.id.buttonNext);
        idle(1000);
        assertPlaying(BBC1);
    }

    @Test
    public void seekBarSetsTheVolumeAndVolumeKeysMoveIt()
    {
        MainActivity activity = main();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = activity.findViewById(R.id.volumebar);

        // Moving the bar sets the music stream volume. The volume is then set to 3 directly, and a
        // volume key-up event brings the bar to 3.
        bar.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, bar.getProgress());
    }
}
