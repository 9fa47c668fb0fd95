/*
 * Plays one stream at a time for a bound client and posts each change of state on EventBus.
 * playOrPause compares the url and the status to choose between pause, resume or a fresh start.
 * play builds a new MediaPlayer and prepares it asynchronously, and then onPrepared or onError
 * completes the start. release is shared by play, stop, onError and onDestroy, so at most one
 * player exists at a time and streamUrl is cleared along with it.
 */
package com.dalbeto.britishradio.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one stream at a time through a MediaPlayer that keeps a partial wake lock, so playback
 * goes on with the screen off. Each change of state is posted on EventBus as a status string.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener
{
    /**
     * These exact strings are what subscribers receive, so changing the text changes every event
     * posted.
     */
    private static final String LOADING = "PlaybackStatus_LOADING";
    private static final String PLAYING = "PlaybackStatus_PLAYING";
    private static final String PAUSED  = "PlaybackStatus_PAUSED";
    private static final String STOPPED = "PlaybackStatus_STOPPED";
    private static final String ERROR   = "PlaybackStatus_ERROR";

    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private String streamUrl;
    /**
     * streamUrl starts null, so the first playOrPause of any url fails both equals checks and goes
     * to play.
     */
    private String status = STOPPED;

    public class LocalBinder extends Binder
    {
        RadioService getService()
        {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onDestroy()
    {
        release();
        super.onDestroy();
    }

    /**
     * The station playing is paused, the one paused resumes; any other starts from the beginning.
     */
    void playOrPause(String url)
    {
        // Pause and resume need both the same url and a matching status. A station that is LOADING
        // or in ERROR falls through to play, which rebuilds the player.
        if (url.equals(streamUrl) && status.equals(PLAYING))
        {
            mediaPlayer.pause();
            post(PAUSED);
        }
        else if (url.equals(streamUrl) && status.equals(PAUSED))
        {
            mediaPlayer.start();
            post(PLAYING);
        }
        else
        {
            play(url);
        }
    }

    private void play(String url)
    {
        // Drops any earlier player before streamUrl is assigned, because release also sets
        // streamUrl to null.
        release();
        streamUrl = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The partial wake lock keeps the CPU running while the stream plays with the screen off.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        // LOADING is posted before the data source is set, so a failing setDataSource still yields
        // LOADING followed by ERROR.
        post(LOADING);
        try
        {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        }
        catch (Exception e)
        {
            // A throw from setDataSource or prepareAsync takes the same path as a player error:
            // the player is released and ERROR is posted.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void stop()
    {
        release();
        post(STOPPED);
    }

    private void release()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there is no player, so after stop or an error the next playOrPause of
        // the same url starts it afresh.
        streamUrl = null;
    }

    private void post(String newStatus)
    {
        // status is updated before posting, so it is already current when subscribers receive the
        // event.
        status = newStatus;
        EventBus.getDefault().post(newStatus);
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        mp.start();
        post(PLAYING);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        release();
        post(ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }
}
